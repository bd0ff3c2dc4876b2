/*
 * Immutable bundle of five display strings, compared field by field as a data class.
 */
package fi.rallanix.ui.models

data class ChallengeCopy(
    val title: String,
    val description: String,
    val placeholder: String,
    val helpDescription: String,
    val helpActionTitle: String,
)
