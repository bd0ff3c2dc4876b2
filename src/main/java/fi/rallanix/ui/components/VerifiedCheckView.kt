/*
 * Draws a fixed 18dp circle in the theme's success color with a centered white check mark. It
 * takes no parameters, so its look can only be changed here.
 */
package fi.rallanix.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fi.rallanix.ui.theme.CandleTokens

@Composable
fun VerifiedCheckView() {
    Box(
        modifier = Modifier
            .size(18.dp)
            .background(CandleTokens.success, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // With no content description, accessibility services skip the icon, so any label has to
        // come from the surrounding UI.
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(11.dp),
            tint = Color.White
        )
    }
}
