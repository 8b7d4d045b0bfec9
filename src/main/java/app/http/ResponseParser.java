/*
 * Turns a response body into a typed result, throwing on failure.
 */
package app.http;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.ResponseBody;

public interface ResponseParser<T> {

    T parse(ResponseBody response) throws IOException, ParseException;
}
