/*
 * Holds avatar results from JSON res.avatar[], keeping only each entry's thumb image address.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 头像 res.avatar[]
 */
public class AndroidTXModle {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

        private List<AvatarBean> avatar;

        public List<AvatarBean> getAvatar() {
            return avatar;
        }

        public static class AvatarBean {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
