/*
 * The labels of the link sheet's Java buttons (HideSheetButton, ClearLinkButton,
 * ClearLinkCloseButton), as static fields they read.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object LinkSheetButtonLabels {
    @JvmField
    val hideButtonLabel: @Composable RowScope.() -> Unit = { Text("Hide") }

    @JvmField
    val clearButtonLabel: @Composable RowScope.() -> Unit = { Text("OK") }

    @JvmField
    val closeButtonLabel: @Composable RowScope.() -> Unit = { Text("Close") }
}
