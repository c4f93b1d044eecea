/*
 * Holds items from a top-level JSON data[] array; each entry carries three strings, zh, en and
 * pic.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 每日英语 data[]
 */
public class MRenglishiModel {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String zh;
        private String en;
        private String pic;

        public String getZh() {
            return zh;
        }

        public String getEn() {
            return en;
        }

        public String getPic() {
            return pic;
        }
    }
}
