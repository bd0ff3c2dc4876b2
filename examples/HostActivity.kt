/*
 * The example host app: an Activity that sets up Candle.Client with its context and client ID (the
 * settings rallanix.* point it at the backend replacement), signs the user in through the hosted
 * authorization, shows the link sheet and, once an account is linked, a quote in the trade sheet.
 * Each step's result is printed. HostExample runs it under Robolectric.
 */
package examples

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import fi.rallanix.Candle
import fi.rallanix.generated.http.client.ApiConfiguration
import fi.rallanix.generated.http.client.NetworkResult
import fi.rallanix.generated.http.client.OauthAuthorizeClient
import fi.rallanix.generated.http.models.CryptoAssetQuoteRequest
import fi.rallanix.generated.http.models.FiatAccount
import fi.rallanix.generated.http.models.FiatAssetQuoteRequest
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.OAuthAuthorizeRequest
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.client.Operations
import fi.rallanix.network.GeneratedJson
import fi.rallanix.ui.CandleDalbeZa
import fi.rallanix.ui.CandleTradeExecutionSheet
import fi.rallanix.ui.models.PresentationStyle
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.math.BigDecimal
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.launch
import stubs.AndroidKeyStoreStandIn

/**
 * Shows its screens from one Compose state: onCreate signs in on lifecycleScope while setContent
 * already observes screen, so the UI changes whenever a coroutine assigns to screen.
 */
class HostActivity : ComponentActivity() {
    /** What the host shows: nothing while signing in, the link sheet, then the trade sheet. */
    val screen = mutableStateOf<Any?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidKeyStoreStandIn.install() // the device's key store, which Robolectric lacks
        val client = Candle.Client(applicationContext, CLIENT_ID)
        report("set up", "Candle.Client for $CLIENT_ID")
        // The coroutine runs signIn before anything else. If signIn throws, for example on a
        // failed authorize, screen stays null and the when below draws nothing.
        lifecycleScope.launch {
            signIn(client)
            report("signed in", "user ${client.currentUserId}")
            report("services", client.services().joinToString { it.displayName })
            // Assigning here recomposes setContent, because the lambda reads screen.value, a
            // mutableStateOf.
            screen.value = LINK_SHEET
        }
        setContent {
            // The first branch matches by equality with the LINK_SHEET string, the second by type.
            // Null or any other value matches neither branch, so no sheet is drawn.
            when (val shown = screen.value) {
                // onLinkedAccount starts quote in a new coroutine and stores its TradeQuote in
                // screen, which swaps this sheet for the trade sheet.
                LINK_SHEET -> CandleDalbeZa(
                    showSandbox = true,
                    presentationStyle = PresentationStyle.FullScreen,
                    onDismiss = { report("link sheet", "dismissed") },
                    onLinkedAccount = { account ->
                        report("linked", "${account.service.displayName}: ${account.linkedAccountID}")
                        lifecycleScope.launch { screen.value = quote(client, account) }
                    },
                )
                is TradeQuote -> CandleTradeExecutionSheet(
                    quote = shown,
                    showSandbox = true,
                    onDismiss = { report("trade sheet", "dismissed") },
                    onComplete = { result -> report("trade", result.toString()) },
                )
            }
        }
    }

    /** The hosted sign-in: the authorize step (which the hosted page would do), then the SDK's token exchange. */
    private suspend fun signIn(client: Candle.Client) {
        // A fresh pair is made on each sign-in. Its public half, X.509-encoded and Base64, goes in
        // the authorize request, and the whole pair goes to completeHostedAuthorization, so both
        // steps must get this same pair.
        val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // Two random UUID strings joined give a 72-character verifier (36 + 36).
        val verifier = UUID.randomUUID().toString() + UUID.randomUUID()
        // The challenge is the unpadded base64url form of the verifier's SHA-256 digest: 32 bytes
        // become 43 characters. Only the challenge is sent at authorize; the verifier is revealed
        // later, at the token exchange.
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        // This Ktor client serves only the authorize call. It sends JSON and uses the generated
        // models' serializer.
        val http = HttpClient {
            defaultRequest { contentType(ContentType.Application.Json) }
            install(ContentNegotiation) { json(GeneratedJson.json) }
        }
        val authorize = OAuthAuthorizeRequest(
            clientID = CLIENT_ID, codeChallenge = challenge,
            grantPackagePublicKey = Base64.getEncoder().encodeToString(keyPair.public.encoded),
            identityToken = "example-user@example.com", nonce = UUID.randomUUID().toString(),
            redirectURI = REDIRECT_URI, state = UUID.randomUUID().toString(),
        )
        // The base URL comes from the rallanix.apiUrl system property at call time, so it must be
        // set before this coroutine runs.
        val result = OauthAuthorizeClient(http).postOauthAuthorize(authorize, null, ApiConfiguration(System.getProperty("rallanix.apiUrl")))
        // Any result that is not a Success, or a Success without data, ends signIn with an
        // IllegalStateException that names the result.
        val code = (result as? NetworkResult.Success)?.data?.authorizationCode ?: error("authorize failed: $result")
        report("authorized", "code $code")
        // The code is paired with the verifier behind the challenge and with the same REDIRECT_URI
        // used in the authorize request.
        client.completeHostedAuthorization(code, verifier, "", REDIRECT_URI, keyPair)
    }

    /** A quote for the linked account: 25 of its fiat currency into ETH. */
    private suspend fun quote(client: Candle.Client, account: LinkedAccount): TradeQuote {
        // first() throws NoSuchElementException when the linked account has no FiatAccount among
        // its fiat asset accounts.
        val fiat = client.getAssetAccounts(
            Operations.GetAssetAccounts.Input.Query(account.linkedAccountID.toString(), Operations.AssetKind.FIAT),
        ).assetAccounts.filterIsInstance<FiatAccount>().first()
        // BigDecimal("25") keeps the amount exact. Only the first returned quote is used, and an
        // empty list throws.
        val quote = client.getTradeQuotes(
            TradeQuotesRequest(
                linkedAccountIDs = account.linkedAccountID.toString(),
                from = FiatAssetQuoteRequest(serviceAccountID = fiat.serviceAccountID, amount = BigDecimal("25")),
                to = CryptoAssetQuoteRequest(symbol = "ETH"),
            ),
        ).tradeQuotes.first()
        report("quoted", "${quote.from} -> ${quote.to}")
        return quote
    }

    /**
     * The fixed "[example]" prefix keeps these lines apart from other output.
     */
    private fun report(step: String, result: String) = println("[example] $step: $result")

    companion object {
        const val CLIENT_ID = "example-app"
        const val REDIRECT_URI = "example://signed-in"
        // A plain string sentinel for the when in setContent; screen holds either it or a
        // TradeQuote.
        const val LINK_SHEET = "link sheet"
    }
}
