/*
 * The Material 3 theme the SDK's sheets draw in: a light or dark scheme, following the system,
 * whose primary, background and surface come from CandleTokens, so the roles in
 * CandleColorScheme follow the same appearance.
 */
package fi.rallanix.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

@Composable
fun CandleTheme(content: @Composable () -> Unit) {
    val colorScheme = if (isSystemInDarkTheme()) {
        darkColorScheme(
            primary = CandleTokens.primary,
            background = CandleTokens.BackgroundDark,
            surface = CandleTokens.SurfaceDark,
        )
    } else {
        lightColorScheme(
            primary = CandleTokens.primary,
            background = CandleTokens.BackgroundLight,
            surface = CandleTokens.CardLight,
        )
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
