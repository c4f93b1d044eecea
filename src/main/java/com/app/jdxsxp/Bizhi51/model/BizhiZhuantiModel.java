/*
 * Gson target for a response whose body array holds topics or topic pictures, each with an id, a
 * title and a picture address.
 */
package com.app.jdxsxp.Bizhi51.model;

import java.util.List;

/**
 * 专题列表与专题图片 body[]
 */
public class BizhiZhuantiModel {

    /**
     * Stays null when the JSON has no body field.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private int id;
        private String title;
        private String pic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
