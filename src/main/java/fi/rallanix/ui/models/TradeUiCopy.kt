/*
 * Builds the user-facing text for a trade confirmation sheet from a quote, its assets, the user's
 * accounts and the counterparty. tradeSheetCopy picks the sheet title and outcome messages from
 * the pair of assets received and given. The description functions render each side's row as
 * strings with bold markers and line breaks, and the shouldShow predicates decide which rows
 * appear. Date and map-link helpers are shared by those builders. Every function is stateless and
 * can be called in any order; a missing account yields placeholder text rather than an error.
 */
package fi.rallanix.ui.models

import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.Counterparty
import fi.rallanix.generated.http.models.CryptoAccount
import fi.rallanix.generated.http.models.CryptoAsset
import fi.rallanix.generated.http.models.EventAsset
import fi.rallanix.generated.http.models.FiatAccount
import fi.rallanix.generated.http.models.FiatAsset
import fi.rallanix.generated.http.models.FriendRequestAsset
import fi.rallanix.generated.http.models.FriendRequestAssetDirection
import fi.rallanix.generated.http.models.MerchantCounterparty
import fi.rallanix.generated.http.models.MessageThreadAsset
import fi.rallanix.generated.http.models.NothingAsset
import fi.rallanix.generated.http.models.OtherAsset
import fi.rallanix.generated.http.models.ServiceCounterparty
import fi.rallanix.generated.http.models.StockAccount
import fi.rallanix.generated.http.models.StockAsset
import fi.rallanix.generated.http.models.TradeAsset
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TransportAccount
import fi.rallanix.generated.http.models.TransportAsset
import fi.rallanix.generated.http.models.UserCounterparty

import java.net.URLEncoder
import java.text.NumberFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Currency
import java.util.Locale

/**
 * Reads the quote's to as what the user receives and its from as what they give. The receiving type
 * chooses each message, and for fiat, other and nothing assets the giving type refines it.
 * customerName appears only in the subheader.
 */
fun tradeSheetCopy(quote: TradeQuote, customerName: String = "Acme"): TradeSheetCopy {
    val giving = quote.from
    val receiving = quote.to

    // This when has no else branch, so it must match every TradeAsset subtype, and a new subtype
    // stops compilation here until it has a title. Example: receiving a FiatAsset while giving a
    // CryptoAsset gives "Sell Crypto"; giving a FiatAsset for an OtherAsset gives "Send Money".
    val title = when (receiving) {
        is TransportAsset -> "Book ${receiving.service.name}"
        is EventAsset -> "Reserve ${receiving.name}"
        is MessageThreadAsset -> "Send Message"
        is CryptoAsset -> "Buy Crypto"
        is StockAsset -> "Buy Stock"
        is FriendRequestAsset -> when (receiving.direction) {
            FriendRequestAssetDirection.SENT -> "Send Friend Request"
            FriendRequestAssetDirection.RECEIVED -> "Accept Friend Request"
        }
        is FiatAsset -> when (giving) {
            is CryptoAsset -> "Sell Crypto"
            is StockAsset -> "Sell Stock"
            is OtherAsset -> "Request Money"
            else -> "Execute Trade"
        }
        is OtherAsset -> when (giving) {
            is FiatAsset -> "Send Money"
            else -> "Execute Trade"
        }
        is NothingAsset -> when (giving) {
            is FriendRequestAsset -> "Reject Friend Request"
            else -> "Execute Trade"
        }
    }

    // These branches mirror the title branches in the past tense, so the two tables should change
    // together. Crypto and stock purchases share the generic "Trade Executed".
    val success = when (receiving) {
        is EventAsset -> "${receiving.name} Reserved"
        is MessageThreadAsset -> "Message Sent"
        is FriendRequestAsset -> when (receiving.direction) {
            FriendRequestAssetDirection.SENT -> "Friend Request Sent"
            FriendRequestAssetDirection.RECEIVED -> "Friend Request Accepted"
        }
        is TransportAsset -> "${receiving.service.name} Booked"
        is FiatAsset -> when (giving) { is OtherAsset -> "Money Received"; else -> "Trade Executed" }
        is OtherAsset -> when (giving) { is FiatAsset -> "Money Sent"; else -> "Trade Executed" }
        is CryptoAsset, is StockAsset -> "Trade Executed"
        is NothingAsset -> when (giving) { is FriendRequestAsset -> "Friend Request Rejected"; else -> "Trade Executed" }
    }

    // Only transport, event and friend-request assets get specific failure text; every other type
    // falls to the generic message.
    val failure = when (receiving) {
        is TransportAsset -> "${receiving.service.name} Booking Failed"
        is EventAsset -> "${receiving.name} Reservation Failed"
        is FriendRequestAsset -> "Friend Request Failed"
        else -> "Trade Execution Failed"
    }

    // Transport quotes expire on price, while an expired event is reported as unavailable.
    val expired = when (receiving) {
        is TransportAsset -> "${receiving.service.name} Price Expired"
        is EventAsset -> "${receiving.name} Unavailable"
        is FriendRequestAsset -> "Friend Request Expired"
        else -> "Trade Quote Expired"
    }

    return TradeSheetCopy(
        title = title,
        disclaimer = "You explicitly direct $customerName to relay your instructions.",
        submitSuccessTitle = success,
        genericErrorTitle = failure,
        expiredErrorTitle = expired,
    )
}

/**
 * Nothing and other assets are hidden, and every concrete asset is shown. Because this when is
 * exhaustive, any new subtype must be classified here.
 */
fun shouldShowAssetRow(asset: TradeAsset): Boolean =
    when (asset) {
        is EventAsset, is MessageThreadAsset, is FriendRequestAsset -> true
        is NothingAsset, is OtherAsset -> false
        is FiatAsset, is CryptoAsset, is StockAsset, is TransportAsset -> true
    }

/**
 * Service counterparties are hidden, which matches the "N/A" that counterpartyDescription returns
 * for them.
 */
fun shouldShowCounterpartyRow(counterparty: Counterparty): Boolean =
    counterparty !is ServiceCounterparty

/**
 * Describes the asset the user receives. account must be the subtype that matches the asset. A
 * missing or mismatched account yields a placeholder: "Loading Details..." for fiat, crypto and
 * stock, and "Failed to load details" for transport. counterparty is read only for events.
 */
fun tradeAssetDescription(asset: TradeAsset, account: AssetAccount?, counterparty: Counterparty? = null): String =
    when (asset) {
        is TransportAsset -> {
            val nickname = (account as? TransportAccount)?.nickname
            if (nickname != null) {
                // Both address links use the same directions URL, so tapping either one opens the
                // whole route.
                val url = mapsDirectionsUrl(asset.originAddress.value, asset.destinationAddress.value)
                "To book a **${asset.name}**\nfrom **[${asset.originAddress.value}]($url)**\nto **[${asset.destinationAddress.value}]($url)**\nusing your **$nickname** profile"
            } else {
                "Failed to load details"
            }
        }
        is EventAsset -> {
            // The venue is the merchant's name when the counterparty is a merchant; otherwise it
            // is the event's own name.
            val venue = (counterparty as? MerchantCounterparty)?.name ?: asset.name
            val date = formatDateTime(asset.dateTime)
            // Example: a party size of 4.00 strips to 4 and prints "4". toPlainString keeps 40 as
            // "40" instead of "4E+1".
            val guests = asset.partySize.stripTrailingZeros().toPlainString().removeSuffix(".0")
            "To reserve a table\nat **$venue**\nfor **$guests** guests\nat **$date**"
        }
        is FiatAsset -> {
            // This return leaves the whole function with the placeholder while the account is
            // still absent.
            val fiatAccount = account as? FiatAccount ?: return "Loading Details..."
            val value = asset.amount.toDouble()
            // The US locale fixes the grouping and the symbol placement. Example: 1234.5 in USD
            // prints "$1,234.50". An unknown currency code makes Currency.getInstance throw
            // IllegalArgumentException.
            val format = NumberFormat.getCurrencyInstance(Locale.US)
            format.currency = Currency.getInstance(asset.currencyCode)
            // The cap is set after the currency, so the currency's own digit count cannot raise
            // the number of decimals above two.
            format.maximumFractionDigits = 2
            val amount = format.format(value)
            "To get **$amount**\npaid to **${fiatAccount.nickname}**"
        }
        is CryptoAsset -> {
            val cryptoAccount = account as? CryptoAccount ?: return "Loading Details..."
            "To buy **${asset.amount}** tokens\nof **${asset.name}** (${asset.symbol})\nin your **${cryptoAccount.nickname}** account"
        }
        is StockAsset -> {
            val stockAccount = account as? StockAccount ?: return "Loading Details..."
            "To buy **${asset.amount}** shares\nof **${asset.name}** (${asset.symbol})\nin your **${stockAccount.nickname}** account"
        }
        is MessageThreadAsset -> {
            // An empty thread falls back to the word "message". For a thread of three messages,
            // the text shows the first message's text and the count 3.
            val firstText = asset.messages.firstOrNull()?.text ?: "message"
            if (asset.messages.size <= 1) "Send **$firstText**"
            else "Send **$firstText**\nin a thread with **${asset.messages.size}** messages"
        }
        is FriendRequestAsset -> when (asset.direction) {
            FriendRequestAssetDirection.SENT -> "Send friend request\nto **${asset.user.legalName}**"
            FriendRequestAssetDirection.RECEIVED -> "Accept friend request\nfrom **${asset.user.legalName}**"
        }
        is NothingAsset -> "For nothing"
        is OtherAsset -> "For something"
    }

/**
 * Describes what the user gives up and pairs with tradeAssetDescription; its placeholder uses a
 * lowercase "details". Transport, event and message assets get the failure text here. Giving away
 * a friend request reads as rejecting it.
 */
fun tradeLostDescription(asset: TradeAsset, account: AssetAccount?): String =
    when (asset) {
        is FiatAsset -> {
            val fiatAccount = account as? FiatAccount ?: return "Loading details..."
            val value = asset.amount.toDouble()
            val format = NumberFormat.getCurrencyInstance(Locale.US)
            format.currency = Currency.getInstance(asset.currencyCode)
            format.maximumFractionDigits = 2
            val amount = format.format(value)
            "Pay **$amount**\nusing **${fiatAccount.nickname}**"
        }
        is CryptoAsset -> {
            val cryptoAccount = account as? CryptoAccount ?: return "Loading details..."
            "Sell **${asset.amount}** tokens\nof **${asset.name}** (${asset.symbol})\nin your **${cryptoAccount.nickname}** account"
        }
        is StockAsset -> {
            val stockAccount = account as? StockAccount ?: return "Loading details..."
            "Sell **${asset.amount}** shares\nof **${asset.name}** (${asset.symbol})\nin your **${stockAccount.nickname}** account"
        }
        is TransportAsset, is EventAsset, is MessageThreadAsset -> "Failed to load details"
        is NothingAsset -> "Spend nothing"
        is OtherAsset -> "Spend something"
        is FriendRequestAsset -> "Reject friend request\nfrom **${asset.user.legalName}**"
    }

/**
 * A user shows as a bold legal name with the username in parentheses, prefixed by "To " when
 * includeMessageThreadPrefix is true. A merchant shows as a bold name with an optional location
 * line.
 */
fun counterpartyDescription(counterparty: Counterparty, includeMessageThreadPrefix: Boolean = false): String =
    when (counterparty) {
        is UserCounterparty ->
            "${if (includeMessageThreadPrefix) "To " else ""}**${counterparty.legalName}**\n(${counterparty.username})"
        is MerchantCounterparty -> {
            val loc = counterparty.location
            // The locality, subdivision code and country code join with commas on a second line.
            // Without a location, only the name remains.
            val locationLines = if (loc != null) "\n${loc.localityName}, ${loc.countrySubdivisionCode}, ${loc.countryCode}" else ""
            "**${counterparty.name}**$locationLines"
        }
        is ServiceCounterparty -> "N/A"
    }

// Falls back to the raw value when it is not an ISO offset date-time.
fun formatDateTime(dateTime: String): String =
    try {
        // The time is formatted in the offset carried by the string, with no conversion to the
        // device zone. A 19:30 time prints as "7:30 PM" after the abbreviated month and the day.
        OffsetDateTime.parse(dateTime).format(DateTimeFormatter.ofPattern("MMM d, h:mm a", Locale.US))
    } catch (_: DateTimeParseException) {
        dateTime
    }

fun mapsDirectionsUrl(origin: String, destination: String): String {
    // URLEncoder applies form encoding, so spaces become "+" and commas become "%2C".
    val enc = { s: String -> URLEncoder.encode(s, "UTF-8") }
    // The travel mode is always driving, whatever the transport asset.
    return "https://www.google.com/maps/dir/?api=1&origin=${enc(origin)}&destination=${enc(destination)}&travelmode=driving"
}
