/*
 * Shows an image result by crossfading from the target's current drawable to the result's
 * drawable, suspending until the animation ends. Memory cache hits and targets whose view is not
 * visible receive the drawable at once without animation. A listener on the crossfade drawable
 * resumes the suspended coroutine at the end; if the coroutine is cancelled or fails, the drawable
 * is stopped and the throwable is rethrown.
 */
package app.transition

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.animation.Listener
import app.decode.DataSource
import app.drawable.CrossfadeDrawable
import app.request.ErrorResult
import app.request.ImageResult
import app.request.SuccessResult
import app.size.Scale
import app.util.scaleOf
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class CrossfadeTransition(
    /**
     * The duration of the crossfade animation in milliseconds.
     */
    val durationMillis: Int = 100,

    /**
     * Passed on to [CrossfadeDrawable] as its preferExactIntrinsicSize flag.
     */
    val preferExact: Boolean = false
) : Transition {

    /**
     * A zero or negative duration throws IllegalArgumentException at construction.
     */
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        // A memory-cache hit is shown at once, without animating.
        if (result is SuccessResult && result.metadata.dataSource == DataSource.MEMORY_CACHE) {
            target.onSuccess(result.drawable)
        } else {
            val transitionTarget = target.view
            // When the view is not visible, the result is set directly and the method returns
            // without suspending.
            if (transitionTarget.visibility != View.VISIBLE) {
                when (result) {
                    is SuccessResult -> target.onSuccess(result.drawable)
                    is ErrorResult -> target.onError(result.drawable)
                }
                return
            }
            // Declared outside the suspended block so the catch below can stop the animation.
            var crossfadeDrawable: CrossfadeDrawable? = null
            try {
                // Suspends until TransitionListener resumes it at the end of the crossfade; the
                // start drawable fades out unless the result is a success decoded from a sampled
                // image.
                suspendCancellableCoroutine<Unit> { continuation ->

                    val crossfadeDrawable1 = CrossfadeDrawable(
                        start = target.startDrawable,
                        end = result.drawable,
                        scale = (target.view as? ImageView)?.scaleOf() ?: Scale.FILL,
                        durationMillis = durationMillis,
                        fadeStart = result !is SuccessResult || !result.metadata.isSampled,
                        preferExactIntrinsicSize = preferExact
                    )
                    crossfadeDrawable = crossfadeDrawable1
                    // The listener is added before the target receives the drawable.
                    crossfadeDrawable1.listeners.add(TransitionListener(crossfadeDrawable1, continuation))

                    when (result) {
                        is SuccessResult -> target.onSuccess(crossfadeDrawable1)
                        is ErrorResult -> target.onError(crossfadeDrawable1)
                    }
                }
            } catch (throwable: Throwable) {
                // Runs on cancellation or any failure, stopping the animation before the
                // throwable, including cancellation, is rethrown.
                crossfadeDrawable?.stop()
                throw throwable
            }
        }
    }

    /**
     * Only durationMillis is compared, and hashCode returns the same value, so equal instances
     * hash alike.
     */
    override fun equals(other: Any?) = this === other ||
        other is CrossfadeTransition &&
        durationMillis == other.durationMillis

    override fun hashCode(): Int {
        return durationMillis
    }

    override fun toString() = "CrossfadeTransition(durationMillis=$durationMillis)"

    private class TransitionListener(
        private val crossfadeDrawable: CrossfadeDrawable,
        private val continuation: CancellableContinuation<Unit>
    ) : Listener() {
        override fun onTransitionEnd(drawable: Drawable) {
            // Removes itself so the drawable stops holding the continuation, then resumes the
            // suspended transition.
            crossfadeDrawable.listeners.remove(this)
            continuation.resume(Unit)
        }
    }
}
