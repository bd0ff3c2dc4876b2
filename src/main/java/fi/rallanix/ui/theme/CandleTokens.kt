/*
 * Holds the fixed colors that the ColorScheme extension properties choose between, in one
 * singleton object so every caller reads the same values.
 */
package fi.rallanix.ui.theme

import androidx.compose.ui.graphics.Color

/** Base color palette of the app's theme. */
object CandleTokens {
    val primary = Color(0xFFFF5941)
    val success = Color(0xFF65C466)
    val error = Color(0xFFFF4D4F)
    val actionBlue = Color(0xFF007AFF)

    val White = Color(0xFFFFFFFF)
    val Black = Color(0xFF000000)

    val SurfaceLight = Color(0xFFE5E5EA)
    val SurfaceDark = Color(0xFF1C1C1E)
    val BackgroundLight = Color(0xFFF4F4F4)
    val BackgroundDark = Color(0xFF000000)
    val CardLight = Color(0xFFFFFFFF)

    val Gray1 = Color(0xFFEAEBEA)
    val Gray2 = Color(0xFFD0D1D5)
    val Gray3 = Color(0xFF535255)
    val Gray4 = Color(0xFFD1D1D6)
    /**
     * Gray5 and Gray6 repeat the values of SurfaceLight and SurfaceDark as separate fields, so
     * editing one leaves the other unchanged.
     */
    val Gray5 = Color(0xFFE5E5EA)
    val Gray6 = Color(0xFF1C1C1E)

    // Trade sheet logos: the circle behind a logo, the tint of a logo that failed to load, and link text.
    val logoBackground = White
    val logoErrorTint = error
    val linkText = actionBlue
}
