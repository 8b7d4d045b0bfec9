package app.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import p7.x_2;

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
    public x_2 createClient() {
        Context context = this.context;
        x_2.b builder = new x_2.b();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.u = e5.c_2.d("timeout", 10, unit);
        builder.v = e5.c_2.d("timeout", 10, unit);
        builder.t = e5.c_2.d("timeout", 10, unit);
        builder.a(new LoggingInterceptor());
        builder.a(new RetryInterceptor(context));
        return new x_2(builder);
    }

}
