/*
 * Holds the version string as a compile-time constant.
 */
package fi.rallanix.support

internal object VersionConstants {
    const val VERSION: String = "43.0.9"
}
