/*
 * Holds the startup configuration as one process-wide instance: readers call getSplashModle, and
 * setSplashModle swaps in a newly loaded copy. Every field starts with a default, so getters
 * return "" (or "0" for nativeadnum) until a loaded instance is set.
 */
package com.app.jdxsxp.model;

/**
 * 启动时从服务器加载的配置
 */
public class SplashModle {

    /**
     * Starts as an instance with default values, so callers such as Constant get an object rather
     * than null before the server config arrives.
     */
    private static SplashModle splashModle = new SplashModle();

    public static SplashModle getSplashModle() {
        return splashModle;
    }

    public static void setSplashModle(SplashModle modle) {
        // A null argument is ignored, so a failed load keeps the previous or default config.
        if (modle != null) {
            splashModle = modle;
        }
    }

    private String searchindex = "";
    private String interidnum = "";
    private String banneridQ = "";
    private String csjbannerid = "";
    private String csjbanneridp = "";
    private String nativedtkpQ = "";
    private String nativestxwQ = "";
    /**
     * Held as a string; readers that need a count must parse it, and "0" is the default.
     */
    private String nativeadnum = "0";
    private String closenativead = "";
    private String closebannerad = "";
    private String closespashnativead = "";
    private String version = "";

    public String getSearchindex() {
        return searchindex;
    }

    public String getInteridnum() {
        return interidnum;
    }

    public String getBanneridQ() {
        return banneridQ;
    }

    public String getCsjbannerid() {
        return csjbannerid;
    }

    public String getCsjbanneridp() {
        return csjbanneridp;
    }

    public String getNativedtkpQ() {
        return nativedtkpQ;
    }

    public String getNativestxwQ() {
        return nativestxwQ;
    }

    public String getNativeadnum() {
        return nativeadnum;
    }

    public String getClosenativead() {
        return closenativead;
    }

    public String getClosebannerad() {
        return closebannerad;
    }

    public String getClosespashnativead() {
        return closespashnativead;
    }

    public String getVersion() {
        return version;
    }
}
