package app.http;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * A parser that reads body as String
 */
public class StringBodyParser implements ResponseParser {

    @Override
    public Object parse(ResponseBody response) throws IOException {
        return response.string();
    }
}
