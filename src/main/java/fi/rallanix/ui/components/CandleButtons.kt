/*
 * Two full-width, 48dp pill-shaped buttons: a filled primary and an outlined secondary. Each falls
 * back to colors from the theme's color scheme when a color argument is null. While loading, the
 * primary replaces its title with CandleLoadingSpinner, drawn in the same resolved content color
 * so it matches the text it replaces.
 */
package fi.rallanix.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import fi.rallanix.ui.theme.CandleTokens
import fi.rallanix.ui.theme.candleDefaultButtonContainer
import fi.rallanix.ui.theme.candleSecondaryButtonContent

@Composable
fun CandlePrimaryButton(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color? = null,
    contentColor: Color? = null,
    loading: Boolean = false,
    onClick: () -> Unit,
) {
    val resolvedContainer = containerColor ?: MaterialTheme.colorScheme.candleDefaultButtonContainer
    // Without an explicit content color, pick the token that contrasts with the container
    val resolvedContent = contentColor ?: when (resolvedContainer) {
        // The match is exact Color equality, so only a container equal to CandleTokens.White gets
        // black content. Any other container, such as a near-white theme default, gets white
        // content.
        CandleTokens.White -> CandleTokens.Black
        else -> CandleTokens.White
    }
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = resolvedContainer,
            contentColor = resolvedContent,
        ),
    ) {
        // Loading has no effect on enabled, so the button stays clickable while the spinner shows
        // unless the caller also passes enabled = false.
        if (loading) {
            CandleLoadingSpinner(color = resolvedContent)
        } else {
            Text(text = title)
        }
    }
}

@Composable
fun CandleSecondaryButton(
    title: String,
    enabled: Boolean = true,
    contentColor: Color? = null,
    onClick: () -> Unit,
) {
    val resolvedContent = contentColor ?: MaterialTheme.colorScheme.candleSecondaryButtonContent
    // There is no modifier parameter, so this button always fills the available width. Its border
    // reuses the resolved content color, which keeps the outline and the title the same color.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = resolvedContent,
        ),
        border = BorderStroke(1.dp, resolvedContent),
    ) {
        Text(text = title)
    }
}
