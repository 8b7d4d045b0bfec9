/*
 * A factory that tasks call for the OkHttpClient they run with.
 */
package app.http;

import okhttp3.OkHttpClient;

/**
 * Provides the http client a task runs its request with
 */
public interface ClientProvider {

    OkHttpClient createClient();
}
