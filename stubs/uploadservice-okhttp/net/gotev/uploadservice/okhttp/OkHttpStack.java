// Stand-in for uploadservice-okhttp (net.gotev.uploadservice.okhttp): the upload service's HttpStack over an OkHttpClient.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.http.HttpConnection;
import net.gotev.uploadservice.http.HttpStack;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class OkHttpStack implements HttpStack {
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpConnection createNewConnection(String method, String url) throws IOException {
        return new OkHttpStackConnection(client, method, url);
    }
}
