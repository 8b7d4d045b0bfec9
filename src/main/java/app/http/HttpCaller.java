/*
 * Runs a GET for a URL and turns the outcome into a parsed result or an error on the result
 * callback. request wraps the parser and the result callback in a response callback. It hands that
 * callback and the client provider to an HttpTask, and submits the task to the executor's service
 * under the executor's lock.
 */
package app.http;

import java.util.concurrent.Future;

import app.log.Logger2;
import app.log.LogLevel;
import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * Generic http caller that serves base for request handling
 */
public abstract class HttpCaller implements HttpTask.ResponseHandler {

  public final ClientProvider client;
  public final TaskExecutor executor;

  public HttpCaller(ClientProvider client, TaskExecutor executor) {
    this.client = client;
    this.executor = executor;
  }

  public <T> Future<?> request(String url, final ResponseParser<T> parser, final ResultCallback<T> handler) {
    final HttpTask.ResponseCallback callback = new HttpTask.ResponseCallback() {
      @Override
      public void onResponse(int code, String status, String url, Headers headers, ResponseBody response) {
        try {
          // Only status 200 is parsed; any other code, such as 204 or 404, reaches onError as an
          // HttpCodeException.
          if (code == 200) {
            handler.onResult(parser.parse(response));
          } else {
            handler.onError(new HttpCodeException(code));
          }
        } catch (Exception e) {
          // Parser and callback exceptions are logged at INFO level and passed to onError instead
          // of propagating into the task.
          final String message = new StringBuilder("Error while handling http response: ").append(e.getMessage()).toString();
          Logger2.write(LogLevel.INFO, "HttpCaller", message, e);
          handler.onError(e);
        } finally {
          // The body is released whatever the code, also when parsing fails.
          response.close();
        }
      }

      @Override
      public void onFailure(Exception e) {
        handler.onError(e);
      }
    };
    HttpTask task = new HttpTask(client, callback, url, HttpCaller.this);
    synchronized (executor.lock) {
      return executor.service.submit(task);
    }
  }
}
