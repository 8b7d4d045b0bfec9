/*
 * Makes up to three attempts at a request, sleeping between them, and stops early when retrying
 * cannot help. A failure is rethrown at once in three cases: a context is set and the device has
 * no usable network, the message is "Canceled", or it is the last attempt. A cleartext-policy
 * error switches the URL to https for the next attempt. Without a context, the network check is
 * skipped and every failure is retried until the last attempt.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.net.UnknownServiceException;

import app.log.LogLevel;
import app.log.Logger2;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that retries on connection errors
 */
public class RetryInterceptor implements Interceptor {

    public final Context context;

    public RetryInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        final int maxRetries = 3;
        // Attempts are numbered from 1, so i is also the sleep factor and the count checked
        // against maxRetries.
        for (int i = 1; i <= maxRetries; i++) {
            Logger2.debug("RetryInterceptor", "Try: " + i);
            try {
                return chain.proceed(request);
            } catch (Exception e) {
                Logger2.write(LogLevel.INFO, "RetryInterceptor", new StringBuilder("Error while proceeding request: ").append(e.getMessage()).append(", ").toString(), e);
                Context context = this.context;
                if (context != null) {
                    // stop retrying when there is no usable network
                    Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    ConnectivityManager manager = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
                    boolean connected;
                    if (manager == null) {
                        connected = false;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                        connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    } else {
                        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                        connected = capabilities != null
                                && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    }
                    if (!connected) {
                        Logger2.debug("RetryInterceptor", new StringBuilder("isNetworkAvailable: false, context: ").append(this.context).toString());
                        throw e;
                    }
                }
                // Compared without regard to case against the exception message, so a cancelled
                // call is not retried.
                if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                    throw e;
                }
                if (i >= maxRetries) {
                    throw e;
                }
                // patch http to https. some services respond CLEARTEXT communication to www.google.com not permitted
                // by network security policy
                boolean tryUpdateHttpToHttps = e instanceof UnknownServiceException
                        && e.getMessage() != null
                        && e.getMessage().matches("CLEARTEXT communication .+ not permitted by network security policy");
                if (tryUpdateHttpToHttps && !request.isHttps()) {
                    Request.Builder rb = request.newBuilder();
                    rb.url(HttpUrl.parse(request.url().toString().replace("http://", "https://")));
                    request = rb.build();
                    Logger2.info("RetryInterceptor", new StringBuilder("Switching to https, as required to continue, new url: ").append(request.url().toString()).toString());
                }
                try {
                    // The wait grows linearly: 1 second after the first failure, 2 seconds after
                    // the second; the third failure is rethrown before any sleep.
                    Thread.sleep(i * 1000L);
                } catch (InterruptedException e1) {
                    throw new RuntimeException(e1);
                }
            }
        }
        // Reached only if the loop ends without returning or throwing, which the last-attempt
        // check above prevents.
        return null;
    }
}
