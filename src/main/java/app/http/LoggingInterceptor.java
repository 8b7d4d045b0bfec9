/*
 * Logs each request and its response at verbose level, with method, URL, headers, status and
 * elapsed milliseconds. Bodies are read only when skipBody is false. The only constructor sets it
 * to true, so both body slots print "-".
 */
package app.http;

import java.io.IOException;
import java.util.Locale;

import app.log.Logger2;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Intercepts and logs http requests/response
 *
 */

public class LoggingInterceptor implements Interceptor {

    public final boolean skipBody;

    public LoggingInterceptor() {
        this.skipBody = true;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Timing starts before the request is logged and ends after proceed returns, so it covers
        // the rest of the chain, including retry waits.
        long t1 = System.nanoTime();
        String bodyData;
        try {
            if (skipBody) {
                bodyData = "-";
            } else {
                final RequestBody body = request.body();
                if (null == body) {
                    bodyData = "NULL";
                } else if (body.contentLength() > 1024) {
                    bodyData = "Body too large";
                } else {
                    final Request copy = request.newBuilder().build();
                    final Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    bodyData = buffer.readUtf8();
                }
            }
        } catch (IOException e) {
            bodyData = new StringBuilder("did not work: ").append(e.getMessage()).toString();
        }
        Logger2.verbose("LoggingInterceptor", String.format(Locale.US, "-> Request %s %s \nHeaders: %s\nBody: %s", request.method(), request.url(), request.headers(), bodyData));
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        String responseData;
        try {
            if (skipBody) {
                responseData = "-";
            } else {
                // peekBody copies at most 1024 bytes into a separate body, leaving the original
                // unread for the caller.
                responseData = response.newBuilder().build().peekBody(1024).string();
            }
        } catch (IOException e) {
            responseData = new StringBuilder("did not work: ").append(e.getMessage()).toString();
        }
        Logger2.verbose("LoggingInterceptor", String.format(Locale.US, "<- Response %s %s [%d %s] in %.1fms\nHeaders: %s\nBody(1024): %s", response.request().method(),
                response.request().url(), response.code(), response.message(), (t2 - t1) / 1e6, response.headers(), responseData));
        return response;
    }
}
