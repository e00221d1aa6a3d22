/*
 * Stand-in for com.zhy.http.okhttp.OkHttpUtils (hongyangAndroid's okhttputils), which no package
 * registry that this build reaches serves (it was published on JCenter). The request builders the
 * project calls (get, postString, put, delete), over the real okhttp3. The one setting: the system
 * property kid.server (for example http://127.0.0.1:8080). When it is set, every request goes to
 * its scheme, host and port, keeping the path and query of the URL the code gives (serverUrl);
 * without it requests go where the code says.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    /**
     * The URL a request really goes to: with the system property kid.server set, the URL's scheme,
     * host and port are replaced by the server's, path and query kept; otherwise the URL itself.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("kid.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(server);
        if (target == null || base == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    @SuppressWarnings("unchecked")
    public abstract static class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
        protected String url;
        protected Map<String, String> headers;

        public T url(String url) {
            this.url = url;
            return (T) this;
        }

        public T headers(Map<String, String> headers) {
            this.headers = headers;
            return (T) this;
        }

        protected Request.Builder requestBuilder(String url) {
            Request.Builder builder = new Request.Builder().url(serverUrl(url));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return builder;
        }

        public abstract RequestCall build();
    }

    /** GET; the params go into the query. */
    public static class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
        private Map<String, String> params;

        public GetBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        @Override
        public RequestCall build() {
            String fullUrl = url;
            HttpUrl parsed = HttpUrl.parse(url);
            if (params != null && parsed != null) {
                HttpUrl.Builder builder = parsed.newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
                fullUrl = builder.build().toString();
            }
            return new RequestCall(requestBuilder(fullUrl).get().build());
        }
    }

    /** POST of a string body in the given media type. */
    public static class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
        private String content;
        private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        @Override
        public RequestCall build() {
            return new RequestCall(requestBuilder(url).post(RequestBody.create(mediaType, content)).build());
        }
    }

    /** PUT or DELETE with a plain-text body. */
    public static class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
        private final String method;
        private String content;

        OtherRequestBuilder(String method) {
            this.method = method;
        }

        public OtherRequestBuilder requestBody(String content) {
            this.content = content;
            return this;
        }

        @Override
        public RequestCall build() {
            // With no requestBody the content is null and okhttp3 throws while building the body;
            // okhttputils sends such a DELETE with no body.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
            return new RequestCall(requestBuilder(url).method(method, body).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Runs the request on the calling thread. */
        public Response execute() throws IOException {
            return CLIENT.newCall(request).execute();
        }

        /**
         * Runs the request in the background; the callback reads the response there and hears the
         * outcome on the main thread. A status other than 2xx is an error.
         */
        @SuppressWarnings("unchecked")
        public void execute(final Callback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response's code is: " + response.code());
                        }
                        final Object result = callback.parseNetworkResponse(response, 0);
                        main.post(() -> callback.onResponse(result, 0));
                    } catch (final Exception e) {
                        main.post(() -> callback.onError(call, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
