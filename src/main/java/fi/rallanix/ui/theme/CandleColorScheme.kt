/*
 * Derives the app's role colors from a Material 3 ColorScheme by first judging light or dark from
 * the background luminance, then picking a fixed CandleTokens color for each role. Every property
 * reads isCandleDark, so a background luminance below 0.5 switches all roles to their dark variant
 * together.
 */
package fi.rallanix.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** True for dark appearance, judged by the background luminance. */
val ColorScheme.isCandleDark: Boolean get() = background.luminance() < 0.5f

/**
 * Container and content roles swap white and black, so button and icon content always contrasts
 * with its container; a dark scheme gives a white container with black content.
 */
val ColorScheme.candleDefaultButtonContainer: Color
    get() = if (isCandleDark) CandleTokens.White else CandleTokens.Black

val ColorScheme.candleDefaultButtonContent: Color
    get() = if (isCandleDark) CandleTokens.Black else CandleTokens.White

val ColorScheme.candleSecondaryButtonContent: Color
    get() = if (isCandleDark) CandleTokens.White else CandleTokens.Black

val ColorScheme.candleTextFieldContainer: Color
    get() = if (isCandleDark) CandleTokens.Gray6 else CandleTokens.Gray5

val ColorScheme.candleSelectableCardBackground: Color
    get() = if (isCandleDark) CandleTokens.Gray6 else CandleTokens.CardLight

/**
 * In dark mode Gray3 is drawn at 20% alpha, so the selected card tints what lies beneath instead
 * of covering it.
 */
val ColorScheme.candleSelectedCardBackground: Color
    get() = if (isCandleDark) CandleTokens.Gray3.copy(alpha = 0.2f) else CandleTokens.Gray1

val ColorScheme.candleActionRowBackground: Color
    get() = if (isCandleDark) CandleTokens.Gray6 else CandleTokens.Gray1

val ColorScheme.candleInverseIconBackground: Color
    get() = if (isCandleDark) CandleTokens.White else CandleTokens.Black

val ColorScheme.candleInverseIconContent: Color
    get() = if (isCandleDark) CandleTokens.Black else CandleTokens.White

val ColorScheme.candleServiceIconBackground: Color
    get() = if (isCandleDark) CandleTokens.Gray6 else CandleTokens.White

val ColorScheme.candleServiceFallbackBackground: Color
    get() = if (isCandleDark) CandleTokens.Gray3 else CandleTokens.Gray2
