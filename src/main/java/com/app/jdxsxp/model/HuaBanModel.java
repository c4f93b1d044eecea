/*
 * Holds results from a top-level JSON pins[] array; each pin keeps only its file object's key
 * string.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 花瓣搜索 pins[].file.key
 */
public class HuaBanModel {

    private List<PinsBean> pins;

    public List<PinsBean> getPins() {
        return pins;
    }

    public static class PinsBean {

        private FileBean file;

        public FileBean getFile() {
            return file;
        }

        public static class FileBean {

            private String key;

            public String getKey() {
                return key;
            }
        }
    }
}
