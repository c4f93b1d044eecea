/*
 * Holds hot search keywords from JSON res.keyword[].items[], where each group carries a plain list
 * of keyword strings, not objects.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 热门搜索词 res.keyword[].items[]
 */
public class AndroidSearchkeyModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

        private List<KeywordBean> keyword;

        public List<KeywordBean> getKeyword() {
            return keyword;
        }

        public static class KeywordBean {

            private List<String> items;

            public List<String> getItems() {
                return items;
            }
        }
    }
}
