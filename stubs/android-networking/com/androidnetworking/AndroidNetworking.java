// Stand-in for Fast Android Networking (com.androidnetworking): entry point; requests go through OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client;

    public static void initialize(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "android_networking");
        synchronized (AndroidNetworking.class) {
            client = new OkHttpClient.Builder().cache(new Cache(cacheDir, 10 * 1024 * 1024)).build();
        }
    }

    /** The OkHttp client every request goes through. */
    public static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** Cancels the queued and running requests given this tag; their listeners are not called. */
    public static void forceCancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
