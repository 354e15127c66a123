// Stand-in for Fast Android Networking (com.androidnetworking): a built request, run on a priority queue through OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builders collect the URL, query, headers, tag, priority and form fields into an OkHttp Request.
 * getAsJSONObject or getAsString then adds the request to a live set and hands a Task to a
 * four-thread pool. That pool's priority queue takes the higher Priority first and, within one
 * priority, the earlier-built request. Each task runs its call synchronously on the shared client,
 * checks the cancelled flag before and after the call, and posts the listener callback to the main
 * thread. cancel(tag) flags every live request with an equal tag and cancels its call, and execute
 * removes the request from the live set whether it succeeds, fails or is cancelled.
 */
public class ANRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, (a, b) -> {
                ANRequest x = ((Task) a).request, y = ((Task) b).request;
                if (x.priority != y.priority) return y.priority.ordinal() - x.priority.ordinal();
                return Long.compare(x.sequence, y.sequence);
            }));
    private static final Set<ANRequest> LIVE = Collections.synchronizedSet(new HashSet<ANRequest>());

    private final Request request;
    private final Object tag;
    private final Priority priority;
    private final long sequence = SEQUENCE.incrementAndGet();
    private volatile boolean cancelled;
    private volatile Call call;

    private ANRequest(Request request, Object tag, Priority priority) {
        this.request = request;
        this.tag = tag;
        this.priority = priority;
    }

    /** Marks the requests with this tag cancelled and stops their calls; their listeners are not called. */
    public static void cancel(Object tag) {
        for (ANRequest r : new ArrayList<>(LIVE)) {
            if (tag != null && tag.equals(r.tag)) {
                r.cancelled = true;
                Call c = r.call;
                if (c != null) c.cancel();
            }
        }
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        enqueue(new Delivery() {
            @Override
            void success(String body) {
                final JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    failure(new ANError(0, body, "parseError", e));
                    return;
                }
                MAIN.post(() -> listener.onResponse(json));
            }

            @Override
            void failure(ANError error) {
                MAIN.post(() -> listener.onError(error));
            }
        });
    }

    public void getAsString(final StringRequestListener listener) {
        enqueue(new Delivery() {
            @Override
            void success(String body) {
                MAIN.post(() -> listener.onResponse(body));
            }

            @Override
            void failure(ANError error) {
                MAIN.post(() -> listener.onError(error));
            }
        });
    }

    private abstract static class Delivery {
        abstract void success(String body);

        abstract void failure(ANError error);
    }

    private static final class Task implements Runnable {
        final ANRequest request;
        final Delivery delivery;

        Task(ANRequest request, Delivery delivery) {
            this.request = request;
            this.delivery = delivery;
        }

        @Override
        public void run() {
            request.execute(delivery);
        }
    }

    private void enqueue(Delivery delivery) {
        LIVE.add(this);
        EXECUTOR.execute(new Task(this, delivery));
    }

    private void execute(Delivery delivery) {
        try {
            if (cancelled) return;
            call = AndroidNetworking.client().newCall(request);
            if (cancelled) return;
            try (Response response = call.execute()) {
                String body = response.body() != null ? response.body().string() : "";
                if (cancelled) return;
                if (response.isSuccessful()) delivery.success(body);
                else delivery.failure(new ANError(response.code(), body, "responseFromServerError", null));
            } catch (IOException e) {
                if (!cancelled) delivery.failure(new ANError(0, null, "connectionError", e));
            }
        } finally {
            LIVE.remove(this);
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        final Request.Builder request = new Request.Builder();
        final HttpUrl.Builder query;
        Object tag;
        Priority priority = Priority.MEDIUM;

        Builder(String url) {
            this.url = url;
            HttpUrl parsed = HttpUrl.parse(url);
            this.query = parsed != null ? parsed.newBuilder() : null;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public T addHeaders(String name, String value) {
            request.addHeader(name, value);
            return (T) this;
        }

        public T addQueryParameter(String name, String value) {
            if (query != null) query.addQueryParameter(name, value);
            return (T) this;
        }

        /** Skips the HTTP cache for this request. */
        public T getResponseOnlyFromNetwork() {
            request.cacheControl(CacheControl.FORCE_NETWORK);
            return (T) this;
        }

        abstract void method(Request.Builder request);

        public ANRequest build() {
            if (query != null) request.url(query.build());
            else request.url(url); // throws IllegalArgumentException for a malformed URL
            request.tag(tag);
            method(request);
            return new ANRequest(request.build(), tag, priority);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        @Override
        void method(Request.Builder request) {
            request.get();
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String name, String value) {
            form.add(name, value);
            return this;
        }

        @Override
        void method(Request.Builder request) {
            request.post(form.build());
        }
    }
}
