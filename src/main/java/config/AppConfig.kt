/*
 * Compile-time constant flag; isDebug is fixed to false in this build.
 */
package config

/** Build switches of this build (the release build of the free flavor). */
object AppConfig {
    const val isDebug = false
}
