// Stand-in for uploadservice-okhttp (net.gotev.uploadservice.okhttp): one upload request; the service writes the body into OkHttp's sink.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.NameValue;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.http.BodyWriter;
import net.gotev.uploadservice.http.HttpConnection;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OkHttpStackConnection implements HttpConnection {
    private final OkHttpClient client;
    private final String method;
    private final Request.Builder request;
    private long bodyLength = -1;
    private MediaType contentType;
    private Response response;

    OkHttpStackConnection(OkHttpClient client, String method, String url) throws IOException {
        this.client = client;
        this.method = method.toUpperCase();
        try {
            this.request = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad URL " + url, e);
        }
    }

    @Override
    public HttpConnection setHeaders(List<NameValue> requestHeaders) throws IOException {
        for (NameValue header : requestHeaders) {
            if ("Content-Type".equalsIgnoreCase(header.getName())) contentType = MediaType.parse(header.getValue());
            request.header(header.getName().trim(), header.getValue().trim());
        }
        return this;
    }

    @Override
    public HttpConnection setTotalBodyBytes(long totalBodyBytes, boolean isFixedLengthStreamingMode) {
        bodyLength = isFixedLengthStreamingMode ? totalBodyBytes : -1;
        return this;
    }

    @Override
    public ServerResponse getResponse(final RequestBodyDelegate delegate) throws IOException {
        RequestBody body = null;
        if (!method.equals("GET") && !method.equals("HEAD")) {
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return bodyLength;
                }

                @Override
                public void writeTo(final BufferedSink sink) throws IOException {
                    delegate.onBodyReady(new BodyWriter() {
                        @Override
                        public void write(byte[] bytes) throws IOException {
                            sink.write(bytes);
                        }

                        @Override
                        public void write(byte[] bytes, int lengthToWriteFromStart) throws IOException {
                            sink.write(bytes, 0, lengthToWriteFromStart);
                        }

                        @Override
                        public void flush() throws IOException {
                            sink.flush();
                        }
                    });
                }
            };
        }
        response = client.newCall(request.method(method, body).build()).execute();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        for (String name : response.headers().names()) headers.put(name, response.header(name));
        byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
        return new ServerResponse(response.code(), bytes, headers);
    }

    @Override
    public void close() {
        if (response != null) response.close();
    }
}
