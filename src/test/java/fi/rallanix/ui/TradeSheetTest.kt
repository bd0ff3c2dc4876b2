/*
 * The trade sheet (J12) from the public CandleTradeExecutionSheet and the Java entry point (J13),
 * with the client set up against the backend replacement and a quote the backend made: the quote's
 * accounts loaded and its rows shown, the trade executed and reported, an expired quote, a quote
 * whose account can't be loaded, accounts the caller supplied kept when their refetch fails; and the
 * link sheet through the Java entry point too.
 */
package fi.rallanix.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import fi.rallanix.Candle
import fi.rallanix.TestBackend
import fi.rallanix.client.LinkAccountOutcome
import fi.rallanix.client.Operations
import fi.rallanix.client.ref
import fi.rallanix.errors.ExecuteTradeError
import fi.rallanix.generated.http.models.ChallengePasswordResponse
import fi.rallanix.generated.http.models.ChallengeResponseRequest
import fi.rallanix.generated.http.models.CryptoAssetQuoteRequest
import fi.rallanix.generated.http.models.FiatAccount
import fi.rallanix.generated.http.models.FiatAssetQuoteRequest
import fi.rallanix.generated.http.models.LinkStartRequest
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.MerchantCounterparty
import fi.rallanix.generated.http.models.MerchantLocation
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.ui.models.PresentationStyle
import fi.rallanix.ui.models.tradeAssetDescription
import fi.rallanix.ui.models.tradeLostDescription
import fi.rallanix.ui.screens.TradeExecutionSheet
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A phone-sized screen, so the sheet's buttons sit on it.
@Config(qualifiers = "w400dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class TradeSheetTest {
    // Effects resume on the test's scheduler (driven from the main thread), not on the thread a
    // network call finished on, as the default unconfined test dispatcher would.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createComposeRule(StandardTestDispatcher())

    private lateinit var client: Candle.Client
    private lateinit var linked: LinkedAccount
    private var result: Result<Trade>? = null
    private var shown by mutableStateOf(true)

    /** A signed-in user with the sandbox linked, and the backend's quote for buying ETH with 100 USD. */
    private fun backendQuote(): TradeQuote = runBlocking {
        client = TestBackend.newClient()
        TestBackend.signIn(client)
        val challenge = client.linkAccount(LinkStartRequest(ServiceID.SANDBOX)) as LinkAccountOutcome.Challenge
        val answer = ChallengeResponseRequest(challenge.challenge.challengeId, ChallengePasswordResponse("sandbox-password"))
        linked = (client.linkAccount(answer) as LinkAccountOutcome.Linked).linkedAccount
        val fiat = accounts(Operations.AssetKind.FIAT) as FiatAccount
        client.getTradeQuotes(
            TradeQuotesRequest(
                linkedAccountIDs = linked.linkedAccountID.toString(),
                from = FiatAssetQuoteRequest(serviceAccountID = fiat.serviceAccountID, amount = BigDecimal("100")),
                to = CryptoAssetQuoteRequest(symbol = "ETH"),
            ),
        ).tradeQuotes.single()
    }

    private suspend fun accounts(kind: Operations.AssetKind) =
        client.getAssetAccounts(Operations.GetAssetAccounts.Input.Query(linked.linkedAccountID.toString(), kind)).assetAccounts.single()

    /** The sheet as a host shows it: composed until it dismisses itself. */
    private fun host(sheet: @Composable () -> Unit) = rule.setContent { if (shown) sheet() }

    private fun publicSheet(quote: TradeQuote) = host {
        CandleTradeExecutionSheet(quote = quote, showSandbox = false, onDismiss = { shown = false }, onComplete = { result = it })
    }

    private fun waitForText(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The two rows the quote calls for, as the row rules describe the accounts the backend holds. */
    private fun rows(quote: TradeQuote): List<String> = runBlocking {
        listOf(
            tradeLostDescription(quote.from, accounts(Operations.AssetKind.FIAT)),
            tradeAssetDescription(quote.to, accounts(Operations.AssetKind.CRYPTO), quote.counterparty),
        ).map { it.replace("**", "") }
    }

    @Test
    fun loadsTheAccountsThenExecutesTheTrade() {
        val quote = backendQuote()
        publicSheet(quote)
        rows(quote).forEach(::waitForText)
        rule.onNodeWithText("Buy Crypto").assertExists()
        // The backend's quote names the service as its counterparty, which the sheet leaves out.
        rule.onNodeWithText("N/A").assertDoesNotExist()

        rule.onNodeWithText("Submit").performClick()
        waitForText("Trade Executed")
        val trade = result!!.getOrThrow()
        assertEquals(trade, runBlocking { client.getTrade(trade.ref) })
        rule.waitUntil(10_000) { !shown }
        rule.onNodeWithText("Buy Crypto").assertDoesNotExist()
    }

    @Test
    fun aMerchantCounterpartyGetsItsRow() {
        // The backend replacement quotes its service as the counterparty; a merchant is one the sheet shows.
        val quote = backendQuote().copy(counterparty = MerchantCounterparty("Cafe Uno", "", MerchantLocation("US", "NY", "New York")))
        publicSheet(quote)
        waitForText("Cafe Uno\nNew York, NY, US")
    }

    @Test
    fun anExpiredQuoteFails() {
        val quote = backendQuote()
        TestBackend.stub.expireQuotes()
        publicSheet(quote)
        waitForText("Submit")
        rule.onNodeWithText("Submit").performClick()
        waitForText("Trade Quote Expired")
        assertTrue(result!!.exceptionOrNull() is ExecuteTradeError.Gone)
        rule.waitUntil(10_000) { !shown }
    }

    @Test
    fun aQuoteWhoseAccountCannotBeLoaded() {
        val quote = backendQuote()
        runBlocking { client.unlinkAccount(Operations.DeleteLinkedAccount.Input.Path(linked.linkedAccountID)) }
        publicSheet(quote)
        waitForText("Trade Loading Failed")
        rule.waitUntil(10_000) { !shown }
        assertEquals(null, result)
    }

    @Test
    fun suppliedAccountsStayWhenTheirRefetchFails() {
        val quote = backendQuote()
        val rows = rows(quote)
        val (fiat, crypto) = runBlocking { accounts(Operations.AssetKind.FIAT) to accounts(Operations.AssetKind.CRYPTO) }
        runBlocking { client.unlinkAccount(Operations.DeleteLinkedAccount.Input.Path(linked.linkedAccountID)) }
        host {
            TradeExecutionSheet(quote, sourceAssetAccount = fiat, targetAssetAccount = crypto, onDismiss = { shown = false })
        }
        rows.forEach(::waitForText)
        // The refetch fails, as the account is unlinked now; the sheet keeps the accounts it was given.
        val failed = runCatching { rule.waitUntil(3_000) { rule.onAllNodesWithText("Trade Loading Failed").fetchSemanticsNodes().isNotEmpty() } }
        assertTrue(failed.isFailure)
        rule.onNodeWithText("Submit").assertExists()
        assertTrue(shown)
    }

    @Test
    fun theJavaEntryPointShowsTheSameSheet() {
        val quote = backendQuote()
        host(CandleUiContent.candleTradeExecutionSheet(quote, null, { shown = false }, { result = it }))
        rows(quote).forEach(::waitForText)
        rule.onNodeWithText("Buy Crypto").assertExists()
        rule.onNodeWithText("Submit").performClick()
        waitForText("Trade Executed")
        assertTrue(result!!.isSuccess)
    }

    @Test
    fun theJavaEntryPointShowsTheLinkSheet() {
        client = TestBackend.newClient()
        runBlocking { TestBackend.signIn(client) }
        host(
            CandleUiContent.candleDalbeZa(
                listOf(ServiceID.SANDBOX), true, "Acme", 24f, false, PresentationStyle.Sheet, null, { shown = false }, {},
            ),
        )
        rule.waitUntil(20_000) { rule.onAllNodes(hasContentDescription("Sandbox Bank")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Sandbox Bank").performClick()
        waitForText("Securely connect Sandbox Bank to Acme")
    }
}
