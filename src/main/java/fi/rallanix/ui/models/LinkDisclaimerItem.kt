/*
 * Title and description pair, one entry in LinkDisclaimerCopy's items list.
 */
package fi.rallanix.ui.models

data class LinkDisclaimerItem(
    val title: String,
    val detail: String,
)
