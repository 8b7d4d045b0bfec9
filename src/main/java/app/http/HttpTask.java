package app.http;

import app.log.Logger2;
import logging.LogLevel;
import p7.a0_2;
import p7.e0_2;
import p7.g0_2;
import p7.s_2;
import p7.t_2;
import p7.x_2;
import p7.z_2;
import text.StringBuilders;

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
      // Any ClientProvider other than ClientFactory fails this cast. The catch below reports that
      // through onFailure.
      x_2 httpClient = ((ClientFactory) client).createClient();
      a0_2.a requestBuilder = new a0_2.a();
      t_2 httpUrl = t_2.m(this.url);
      if (httpUrl == null && (this.url.startsWith("www.") || this.url.startsWith("WWW."))) {
        // let's see if user could have omitted protocol name
        httpUrl = t_2.m("http://" + this.url);
      }
      if (httpUrl == null) {
        callback.onFailure(new IllegalArgumentException("Not a valid url: " + url));
        return;
      }
      requestBuilder.g(httpUrl);
      e0_2 result = ((z_2) httpClient.a(requestBuilder.a())).c();
      if (result != null) {
        callback.onResponse(result.g, result.h, result.e.a_4.i, result.j, result.k);
      } else {
        Exception error = new IllegalStateException("Empty response");
        Logger2.write(LogLevel.WARN, TAG, error.getMessage(), error);
        callback.onFailure(error);
      }
    } catch (Exception e) {
      Logger2.write(LogLevel.WARN, TAG, StringBuilders.create("Error during execution of task: ").append(e.getMessage()).toString(), e);
      callback.onFailure(e);
    }
  }

  public interface ResponseCallback {

    void onResponse(int code, String status, String url, s_2 headers, g0_2 response);

    void onFailure(Exception e);
  }

  public interface ResponseHandler {
  }
}
