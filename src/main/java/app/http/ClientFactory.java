/*
 * Builds a new OkHttp client on every createClient call, each with 10-second connect, read and
 * write timeouts and two interceptors.
 */
package app.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Factory implementation to provide pre-configured http clients
 */
public class ClientFactory implements ClientProvider {

    public final Context context;

    public ClientFactory(Context context) {
        this.context = context;
    }

    public OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // Added first, so logging wraps the retry loop and sees one request and response per call,
        // not one per attempt.
        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new RetryInterceptor(context));
        return builder.build();
    }

}
