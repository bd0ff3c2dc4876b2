/*
 * The button labels the Java buttons in app.dalbeza (HideSheetButton, ClearLinkButton,
 * ClearLinkCloseButton) read as static fields of ComposableSingletons$CandleDalbeZaKt. The compose
 * compiler makes a class of that name only for lambdas of a file named CandleDalbeZa.kt, with other
 * field names; the link sheet's file is CandleDalbeZaSheet.kt, so this is the class of that name.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$CandleDalbeZaKt` {
    @JvmField
    val hideButtonLabel: @Composable RowScope.() -> Unit = { Text("Hide") }

    @JvmField
    val clearButtonLabel: @Composable RowScope.() -> Unit = { Text("OK") }

    @JvmField
    val clearAltButtonLabel: @Composable RowScope.() -> Unit = { Text("Close") }
}
