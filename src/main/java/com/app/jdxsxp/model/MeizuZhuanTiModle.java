/*
 * Maps a JSON response of theme collections: value holds blocks, and each block holds a data list
 * of items with an id, a name and an image URL. Only getters exist, so instances are read after
 * deserialization, and any level reads as null when its key is absent.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 主题壁纸专题 value.blocks[].data[]
 */
public class MeizuZhuanTiModle {

    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {

        private List<BlocksBean> blocks;

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public static class BlocksBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private int id;
                private String name;
                private String img_url;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImg_url() {
                    return img_url;
                }
            }
        }
    }
}
