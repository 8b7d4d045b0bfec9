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

    /**
     * A new client is built on every call, with three 10-second timeouts. The logging interceptor
     * is added before the retry interceptor.
     */
    public OkHttpClient createClient() {
        Context context = this.context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10, unit);
        builder.readTimeout(10, unit);
        builder.writeTimeout(10, unit);
        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new RetryInterceptor(context));
        return builder.build();
    }

}
