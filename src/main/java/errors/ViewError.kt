/*
 * Wraps a failure in one of two sealed kinds; show logs it at WARN level with the given text.
 */
package errors

import app.log.LogLevel
import app.log.Logger2

/**
 * An error as a screen shows it; screens tell the kinds apart by class.
 */
sealed class ViewError(val error: Throwable) {

    class NetworkError(error: Throwable) : ViewError(error)

    class UnexpectedError(error: Throwable) : ViewError(error)

    /**
     * Reports the error with what was being done; where no screen shows it, the log does.
     */
    fun show(message: String?) {
        /**
         * A null message becomes "Error", so show(null) on IOException("timeout") logs "Error:
         * timeout".
         */
        Logger2.write(LogLevel.WARN, "ViewError", "${message ?: "Error"}: ${error.message}", error)
    }

    operator fun invoke(message: String?) = show(message)
}
