package app.http;

import p7.g0_2;

/**
 * A parser that reads body as String
 */
public class StringBodyParser implements ResponseParser {

    @Override
    public Object parse2(g0_2 response) {
        return response.e();
    }
}
