package app.flow;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a short toast with the given text. It is posted through runOnUiThread for the
 * tap-again-to-exit hint.
 */
public final class ToastRunnable implements Runnable {
    public final BaseActivity activity;
    public final String message;

    public ToastRunnable(BaseActivity baseActivity, String str) {
        this.activity = baseActivity;
        this.message = str;
    }

    @Override
    public final void run() {
        BaseActivity ctx = this.activity;
        String str = this.message;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(str, "str");
        Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
    }
}
