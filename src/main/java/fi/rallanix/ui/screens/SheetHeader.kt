/*
 * The link sheet's top row: its title and a close button that cancels the sheet.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds no state of its own: the caller supplies the title and decides what cancelling does
 * through onCancel.
 */
@Composable
fun SheetHeader(title: String, onCancel: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weight gives the title all the width the icon button leaves, so the button stays at
        // the row's right end and a long title wraps instead of pushing it out.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        IconButton(onClick = onCancel) {
            // The content description lets accessibility services announce this icon-only button.
            Icon(Icons.Default.Close, contentDescription = "Cancel")
        }
    }
}
