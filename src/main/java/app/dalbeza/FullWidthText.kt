/*
 * Draws the given text as plain, non-editable Text stretched to full width, aligned as the caller
 * asks.
 */
package app.dalbeza

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
internal fun FullWidthText(
    text: String,
    textAlign: TextAlign
) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        textAlign = textAlign
    )
}
