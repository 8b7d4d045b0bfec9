/*
 * A single callback through which code asks for a toast.
 */
package app.adapter;

/** Something that can show a toast, usually the host activity. */
public interface ToastListener {
    void showToast(String message);
}
