package com.app.jdxsxp.util;

import com.loopj.android.http.AsyncHttpClient;

public class AsyncHttpClientUtil {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(15 * 1000);
        }
        return client;
    }
}
