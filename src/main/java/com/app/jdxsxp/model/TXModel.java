/*
 * Maps an avatar category response: res holds a category list whose entries carry a string id and
 * a name. Only getters exist, and res or category is null when the JSON lacks it.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 头像分类 res.category[]
 */
public class TXModel {

    private ResDTO res;

    public ResDTO getRes() {
        return res;
    }

    public static class ResDTO {

        private List<CategoryDTO> category;

        public List<CategoryDTO> getCategory() {
            return category;
        }

        public static class CategoryDTO {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
