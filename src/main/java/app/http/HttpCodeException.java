package app.http;

/**
 * Marker exception to signify any non-200 http status
 */
public class HttpCodeException extends Exception {

    public HttpCodeException(int code) {
        // The status is kept only in the message, for example "HttpCode: 404", and no cause is
        // attached.
        super("HttpCode: " + code, null);
    }
}
