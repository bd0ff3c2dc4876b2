/*
 * Compile-time switches for strict pinning and debug behaviour, both fixed constants.
 */
package fi.rallanix.support

internal object BuildFlags {
    const val PINNING_STRICT = true
    const val DEBUG = false
}
