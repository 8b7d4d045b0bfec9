package app.http;

import android.content.Context;

/**
 * An abstract http client to handle boilerplate of it's usage
 * It works async, calling result callbacks on separate thread
 */
public abstract class BaseHttpClient extends HttpCaller {

    /**
     * Each instance builds its own ClientFactory and TaskExecutor, so separate clients share
     * neither.
     */
    public BaseHttpClient(Context context) {
        super(new ClientFactory(context), new TaskExecutor(1));
    }
}
