/*
 * Runnable that shows a short toast with a fixed message in the given activity. BaseActivity posts
 * it with runOnUiThread for its tap-again-to-exit prompt.
 */
package app.flow;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class ToastRunnable implements Runnable {
    public final BaseActivity activity;
    public final String message;

    public ToastRunnable(BaseActivity baseActivity, String str) {
        this.activity = baseActivity;
        this.message = str;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        Intrinsics.checkNotNullParameter(message, "str");
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
