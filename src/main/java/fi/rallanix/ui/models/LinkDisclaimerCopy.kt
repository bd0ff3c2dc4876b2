/*
 * Groups disclaimer text, a privacy policy URL held as a plain String, and an ordered item list.
 */
package fi.rallanix.ui.models

data class LinkDisclaimerCopy(
    val heading: String,
    val body: String,
    val linkText: String,
    val privacyUrl: String,
    val cards: List<LinkDisclaimerItem>,
)
