/*
 * A compile-time switch that code can read to gate logging.
 */
package app.config

/** Logging switches of this build (the release build: lifecycle logging off). */
object LogConfig {
    const val enabled = false
}
