/*
 * Bundles the text shown on a trade sheet and its result messages.
 */
package fi.rallanix.ui.models

data class TradeSheetCopy(
    val title: String,
    val disclaimer: String,
    val submitSuccessTitle: String,
    val genericErrorTitle: String,
    val expiredErrorTitle: String,
)
