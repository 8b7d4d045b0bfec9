/*
 * Callback interface with a single method that takes no arguments.
 */
package app.util.callback;

public interface OnFinishedListener {
    void onFinished();
}
