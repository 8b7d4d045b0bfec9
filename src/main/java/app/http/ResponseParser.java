package app.http;

import java.text.ParseException;

import p7.g0_2;

public interface ResponseParser<T> {

    /**
     * Called only for status 200. A ParseException reaches the handler's onError.
     */
    T parse2(g0_2 response) throws ParseException;
}
