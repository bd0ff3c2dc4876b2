/*
 * The trade sheet's copy and row rules: the title and outcome messages tradeSheetCopy picks from
 * the quote's two sides, the markdown each side's row and the counterparty row read, and which
 * rows show.
 */
package fi.rallanix.ui.models

import fi.rallanix.generated.http.models.Address
import fi.rallanix.generated.http.models.Coordinates
import fi.rallanix.generated.http.models.CryptoAccount
import fi.rallanix.generated.http.models.CryptoAsset
import fi.rallanix.generated.http.models.EventAsset
import fi.rallanix.generated.http.models.FiatAccount
import fi.rallanix.generated.http.models.FiatAsset
import fi.rallanix.generated.http.models.FinancialAccountKind
import fi.rallanix.generated.http.models.MerchantCounterparty
import fi.rallanix.generated.http.models.MerchantLocation
import fi.rallanix.generated.http.models.NothingAsset
import fi.rallanix.generated.http.models.OtherAsset
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceCounterparty
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.generated.http.models.TradeAsset
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TransportAccount
import fi.rallanix.generated.http.models.TransportAccountKind
import fi.rallanix.generated.http.models.TransportAsset
import fi.rallanix.generated.http.models.UserCounterparty
import java.math.BigDecimal
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Checks the pure copy and row-text helpers behind the trade sheet against fixed fixtures, with no
 * backend involved. Every fixture shares one linked-account id and one service, so each case turns
 * only on the asset and account types and values passed. tradeSheetCopy is checked for the title,
 * disclaimer and outcome titles that each pair of sides gets. tradeAssetDescription and
 * tradeLostDescription are checked for the markdown each side's row reads, including the
 * placeholders used when the matching account is absent. counterpartyDescription and the
 * shouldShow predicates decide the remaining rows. Expected strings keep their ** and [label](url)
 * markers, which the row renderer handles later.
 */
class TradeCopyTest {
    /**
     * Every asset and account below carries this same id, so no assertion depends on the linked
     * account differing.
     */
    private val linked = UUID.fromString("00000000-0000-0000-0000-000000000001")
    /**
     * Its display name is what the transport copy expects in titles such as "Book Sandbox".
     */
    private val service = Service(ServiceID.SANDBOX, "Sandbox", "https://logo.example/s.png", null, "#000000")
    /**
     * Every quote built by quote() uses this as its counterparty, and the event row reads it as
     * the venue.
     */
    private val merchant = MerchantCounterparty("Cafe Uno", "https://logo.example/m.png", MerchantLocation("US", "NY", "New York"))
    /**
     * The third value is expected on the counterparty row's second line, in parentheses.
     */
    private val user = UserCounterparty("Ada Lovelace", "https://logo.example/a.png", "ada")

    /**
     * 1234.5 is expected as "$1,234.50", with a grouping separator and two decimals added; "chk-1"
     * is also the id of checking below.
     */
    private val fiat = FiatAsset(null, "chk-1", "USD", BigDecimal("1234.5"), linked, service)
    /**
     * The 0.5 amount is expected unchanged, followed by the asset's name and its symbol in
     * parentheses.
     */
    private val crypto = CryptoAsset("t-1", "wal-1", "btc", "BTC", BigDecimal("0.5"), linked, service, "Bitcoin", "#f7931a", "https://logo.example/b.png")
    /**
     * The first Coordinates and Address pair is the origin and the second is the destination; both
     * addresses feed the directions URL expected below.
     */
    private val ride = TransportAsset(
        "t-2", "ride", "tr-1", "Sedan", "A car", "https://img.example/r.png",
        Coordinates(BigDecimal.ZERO, BigDecimal.ZERO), Address("1 Main St, Springfield"),
        Coordinates(BigDecimal.ONE, BigDecimal.ONE), Address("Airport"),
        BigDecimal(3), "2026-03-05T19:30:00Z", "2026-03-05T20:00:00Z", linked, service,
    )
    /**
     * The party size "4.00" is expected to show as "4", and the time is expected in its own -05:00
     * offset rather than converted.
     */
    private val dinner = EventAsset(
        "t-3", "table", "Dinner", "A table", "", Coordinates(BigDecimal.ZERO, BigDecimal.ZERO), Address("Here"),
        BigDecimal("4.00"), "2026-03-05T19:30:00-05:00", linked, service,
    )

    /**
     * Each account's id matches the reference held by its asset: chk-1 for fiat, wal-1 for crypto,
     * tr-1 for ride.
     */
    private val checking = FiatAccount("chk-1", FinancialAccountKind.INDIVIDUAL, "Checking", "USD", null, null, null, linked, service)
    private val wallet = CryptoAccount("wal-1", FinancialAccountKind.INDIVIDUAL, "Wallet", linked, service)
    private val profile = TransportAccount("tr-1", TransportAccountKind.PERSONAL, "Personal", linked, service)

    // from is what the user gives, to what they receive
    private fun quote(from: TradeAsset, to: TradeAsset) = TradeQuote(from, to, merchant, "ctx")

    @Test
    fun copyFollowsTheReceivedSideThenTheGivenOne() {
        // Fiat given and crypto received reads as a purchase, and with no customerName the
        // disclaimer uses the default customer name.
        val buy = tradeSheetCopy(quote(fiat, crypto))
        assertEquals(
            TradeSheetCopy(
                title = "Buy Crypto",
                disclaimer = "You explicitly direct Acme to relay your instructions.",
                submitSuccessTitle = "Trade Executed",
                genericErrorTitle = "Trade Execution Failed",
                expiredErrorTitle = "Trade Quote Expired",
            ),
            buy,
        )
        // Swapping the same two sides turns the purchase into a sale.
        assertEquals("Sell Crypto", tradeSheetCopy(quote(crypto, fiat)).title)
        // Receiving OtherAsset switches to money-sending copy, including the success title checked
        // next.
        assertEquals("Send Money", tradeSheetCopy(quote(fiat, OtherAsset)).title)
        assertEquals("Money Sent", tradeSheetCopy(quote(fiat, OtherAsset)).submitSuccessTitle)
        // Nothing-for-fiat matches no specific rule, so it falls back to the generic title.
        assertEquals("Execute Trade", tradeSheetCopy(quote(NothingAsset, fiat)).title)

        // A transport side builds all four titles from its service's name, and customerName
        // replaces the name in the disclaimer.
        val book = tradeSheetCopy(quote(fiat, ride), customerName = "Candle")
        assertEquals("Book Sandbox", book.title)
        assertEquals("Sandbox Booked", book.submitSuccessTitle)
        assertEquals("Sandbox Booking Failed", book.genericErrorTitle)
        assertEquals("Sandbox Price Expired", book.expiredErrorTitle)
        assertEquals("You explicitly direct Candle to relay your instructions.", book.disclaimer)

        // An event side's expired title uses the event's own name rather than the service's name.
        assertEquals("Dinner Unavailable", tradeSheetCopy(quote(NothingAsset, dinner)).expiredErrorTitle)
    }

    @Test
    fun assetRowsNeedTheirAccount() {
        assertEquals("To get **\$1,234.50**\npaid to **Checking**", tradeAssetDescription(fiat, checking))
        // A null account gives the loading placeholder instead of a row.
        assertEquals("Loading Details...", tradeAssetDescription(fiat, null))
        // an account of another kind counts as missing
        assertEquals("Loading Details...", tradeAssetDescription(fiat, wallet))
        assertEquals(
            "To buy **0.5** tokens\nof **Bitcoin** (BTC)\nin your **Wallet** account",
            tradeAssetDescription(crypto, wallet),
        )
        // A transport asset with no account shows a failure text instead of the fiat side's
        // loading text.
        assertEquals("Failed to load details", tradeAssetDescription(ride, null))
        // The origin and the destination link to the same directions URL, with the addresses
        // form-encoded: spaces become + and commas become %2C.
        val url = "https://www.google.com/maps/dir/?api=1&origin=1+Main+St%2C+Springfield&destination=Airport&travelmode=driving"
        assertEquals(
            "To book a **Sedan**\nfrom **[1 Main St, Springfield]($url)**\nto **[Airport]($url)**\nusing your **Personal** profile",
            tradeAssetDescription(ride, profile),
        )
        // an event's venue is the merchant, its party size loses trailing zeros, its time keeps its offset
        assertEquals(
            "To reserve a table\nat **Cafe Uno**\nfor **4** guests\nat **Mar 5, 7:30 PM**",
            tradeAssetDescription(dinner, null, merchant),
        )
        // OtherAsset needs no account and gets a fixed line.
        assertEquals("For something", tradeAssetDescription(OtherAsset, null))

        // The given side reads "Pay … using" and has its own placeholder, with a lowercase
        // "details" unlike the received side's.
        assertEquals("Pay **\$1,234.50**\nusing **Checking**", tradeLostDescription(fiat, checking))
        assertEquals("Loading details...", tradeLostDescription(fiat, null))
        assertEquals("Spend nothing", tradeLostDescription(NothingAsset, null))
    }

    @Test
    fun counterpartyRows() {
        // The user's handle goes on a second line, in parentheses.
        assertEquals("**Ada Lovelace**\n(ada)", counterpartyDescription(user))
        // The prefix flag only adds "To " before the bold name.
        assertEquals("To **Ada Lovelace**\n(ada)", counterpartyDescription(user, includeMessageThreadPrefix = true))
        // A merchant's location reads city, region, country on the second line.
        assertEquals("**Cafe Uno**\nNew York, NY, US", counterpartyDescription(merchant))
        // Without a location the merchant row is the bold name alone.
        assertEquals("**Cafe Uno**", counterpartyDescription(merchant.copy(location = null)))
        // A service counterparty gets only "N/A", and the predicate below hides its row.
        assertEquals("N/A", counterpartyDescription(ServiceCounterparty(service)))
    }

    @Test
    fun whichRowsShow() {
        // Fiat and event sides get rows, while OtherAsset and NothingAsset get none.
        assertTrue(shouldShowAssetRow(fiat))
        assertTrue(shouldShowAssetRow(dinner))
        assertFalse(shouldShowAssetRow(OtherAsset))
        assertFalse(shouldShowAssetRow(NothingAsset))
        // Merchants and users get counterparty rows; a service counterparty does not.
        assertTrue(shouldShowCounterpartyRow(merchant))
        assertTrue(shouldShowCounterpartyRow(user))
        assertFalse(shouldShowCounterpartyRow(ServiceCounterparty(service)))
    }
}
