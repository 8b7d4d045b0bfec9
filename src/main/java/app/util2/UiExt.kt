/*
 * Small Android helpers: dp conversion using the system display metrics rather than any Context's,
 * a coroutine delay, theme-aware color lookup and access to the global Koin container. For
 * example, 10 dp at density 2.625 gives 26.25 + 0.5, which truncates to 26. Read injector only
 * after startKoin has run in BaseApplication.onCreate.
 */
package app.util2

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin

/** dp to px on the device's display, rounded to the nearest pixel. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Suspends for the given milliseconds. */
suspend fun awaitDelay(ms: Long) = kotlinx.coroutines.delay(ms)

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The application's Koin container, for Android components. */
val ComponentCallbacks.injector: Koin
    get() = getKoin()
