/*
 * Read-only holder filled by deserialization; each entry pairs a title with two strings,
 * description and pictureUrl, in the roles the class comment gives. Nothing here checks or splits
 * those values, and any missing key stays null.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 早安分类 result.aa[]：description 为封面图，pictureUrl 为该分类的图片列表
 */
public class DataZaoanModel {

    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {

        private List<AaDTO> aa;

        public List<AaDTO> getAa() {
            return aa;
        }

        public static class AaDTO {

            private String title;
            private String description;
            private String pictureUrl;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }
        }
    }
}
