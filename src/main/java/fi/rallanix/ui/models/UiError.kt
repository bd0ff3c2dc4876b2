/*
 * Pairs a title with a message for showing an error in the UI.
 */
package fi.rallanix.ui.models

data class UiError(
    val title: String,
    val message: String,
)
