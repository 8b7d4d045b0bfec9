/*
 * Performs one blocking HTTP request on the calling thread and reports the outcome through a
 * ResponseCallback. run asks the provider for a client and parses the URL, then executes the call.
 * On success it passes the code, message, final URL, headers and the still-open body to
 * onResponse. An unparsable URL, a null response or a thrown exception goes to onFailure instead.
 * The body is not closed here, so the callback owns it.
 */
package app.http;

import app.log.Logger2;
import app.log.LogLevel;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Internal task implementation
 */
public class HttpTask implements Runnable {

  public static final String TAG = HttpTask.class.getSimpleName();

  public final ClientProvider client;
  public final ResponseCallback callback;
  public final String url;
  public final ResponseHandler responseHandler;

  public HttpTask(ClientProvider client, ResponseCallback callback, String url, ResponseHandler responseHandler) {
    this.client = client;
    this.callback = callback;
    this.url = url;
    this.responseHandler = responseHandler;
  }

  @Override
  public void run() {
    Logger2.debug(TAG, "starting task...");
    try {
      OkHttpClient httpClient = client.createClient();
      Request.Builder requestBuilder = new Request.Builder();
      HttpUrl httpUrl = HttpUrl.parse(this.url);
      if (httpUrl == null && (this.url.startsWith("www.") || this.url.startsWith("WWW."))) {
        // let's see if user could have omitted protocol name
        httpUrl = HttpUrl.parse("http://" + this.url);
      }
      if (httpUrl == null) {
        callback.onFailure(new IllegalArgumentException("Not a valid url: " + url));
        return;
      }
      requestBuilder.url(httpUrl);
      Response result = httpClient.newCall(requestBuilder.build()).execute();
      if (result != null) {
        // The URL passed on comes from the response's request, so it can differ from the input
        // after redirects or after the retry interceptor's switch to https.
        callback.onResponse(result.code(), result.message(), result.request().url().toString(), result.headers(), result.body());
      } else {
        Exception error = new IllegalStateException("Empty response");
        Logger2.write(LogLevel.WARN, TAG, error.getMessage(), error);
        callback.onFailure(error);
      }
    } catch (Exception e) {
      Logger2.write(LogLevel.WARN, TAG, new StringBuilder("Error during execution of task: ").append(e.getMessage()).toString(), e);
      callback.onFailure(e);
    }
  }

  public interface ResponseCallback {

    void onResponse(int code, String status, String url, Headers headers, ResponseBody response);

    void onFailure(Exception e);
  }

  public interface ResponseHandler {
  }
}
