/*
 * Maps a ring video play response, holding the playable address at response.url, which is null
 * when absent.
 */
package com.app.jdxsxp.rings.modle;

/**
 * 铃声视频播放地址 response.url
 */
public class RingVideoPlayModel {

    private ResponseDTO response;

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
