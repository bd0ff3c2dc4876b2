/*
 * Renders the semibold "Help" label as content for a button row's RowScope.
 */
package app.dalbeza

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object HelpButtonText { @Composable fun RowScope.content() = Text(text = "Help", fontWeight = FontWeight.SemiBold) }
