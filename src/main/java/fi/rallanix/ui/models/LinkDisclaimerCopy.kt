/*
 * Groups disclaimer text, a privacy policy URL held as a plain String, and an ordered item list.
 */
package fi.rallanix.ui.models

data class LinkDisclaimerCopy(
    val title: String,
    val footer: String,
    val privacyPolicyText: String,
    val privacyPolicyUrl: String,
    val items: List<LinkDisclaimerItem>,
)
