/*
 * An HTTP client that carries a parser reading response bodies as strings.
 */
package app.http;

import android.content.Context;

public class StringHttpClient extends BaseHttpClient {

    public final ResponseParser<String> parser = new StringBodyParser();

    public StringHttpClient(Context context) {
        super(context);
    }

}
