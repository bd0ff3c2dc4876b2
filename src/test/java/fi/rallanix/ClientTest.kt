/*
 * Jobs J1 to J9, J14 and J15 through Candle.Client's public calls against the backend replacement,
 * and the rules that turn a status into an operation's typed error.
 */
package fi.rallanix

import androidx.test.core.app.ApplicationProvider
import fi.rallanix.client.LinkAccountOutcome
import fi.rallanix.client.Operations
import fi.rallanix.client.ref
import fi.rallanix.errors.GetLinkedAccountsError
import fi.rallanix.errors.GetTradeError
import fi.rallanix.errors.InitializationError
import fi.rallanix.errors.LinkAccountError
import fi.rallanix.errors.UnlinkAccountError
import fi.rallanix.generated.http.client.NetworkResult
import fi.rallanix.generated.http.client.SessionClient
import fi.rallanix.generated.http.client.UsersBillingClient
import fi.rallanix.generated.http.client.UsersEncryptedSyncResetClient
import fi.rallanix.generated.http.client.UsersKeyEnvelopeClient
import fi.rallanix.generated.http.models.BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponseKind as LinkUnauthorizedKind
import fi.rallanix.generated.http.models.ChallengeCodeSMSRequest
import fi.rallanix.generated.http.models.ChallengeCodeSMSResponse
import fi.rallanix.generated.http.models.ChallengePasswordResponse
import fi.rallanix.generated.http.models.ChallengeResponseRequest
import fi.rallanix.generated.http.models.ChallengeSelectionRequest
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.CryptoAssetQuoteRequest
import fi.rallanix.generated.http.models.FiatAccount
import fi.rallanix.generated.http.models.FiatAssetQuoteRequest
import fi.rallanix.generated.http.models.IndividualBillingPlan
import fi.rallanix.generated.http.models.LinkStartRequest
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.generated.http.models.TradeQuotesRequest
import fi.rallanix.network.RawHttpFailure
import fi.rallanix.network.RawHttpResponse
import fi.rallanix.telemetry.Telemetry
import io.opentelemetry.api.trace.Span
import java.math.BigDecimal
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Android Application that ApplicationProvider returns, so the client can
 * be built in a JVM test.
 */
@RunWith(RobolectricTestRunner::class)
class ClientTest {
    /**
     * Runs block and returns what it throws when that is an E. Any other throwable is rethrown
     * unchanged, and a block that ends normally fails the test. The trailing throw is never
     * reached because fail always throws, but it lets the function end without a return value.
     */
    private inline fun <reified E : Throwable> assertThrows(block: () -> Unit): E {
        try { block() } catch (e: Throwable) { if (e is E) return e; throw e }
        fail("expected ${E::class.simpleName}"); throw AssertionError()
    }

    /** Links the sandbox service for the signed-in user: start, wrong password, right password. */
    private suspend fun link(client: Candle.Client): LinkedAccount {
        // The cast fails the test with a ClassCastException if the first step does not answer with
        // a challenge.
        val challenge = client.linkAccount(LinkStartRequest(ServiceID.SANDBOX)) as LinkAccountOutcome.Challenge
        // A wrong password must raise Unauthorized, and the same challenge ID is answered again
        // below, so the challenge has to stay usable after an incorrect response.
        val wrong = assertThrows<LinkAccountError.Unauthorized> {
            runBlocking { client.linkAccount(ChallengeResponseRequest(challenge.challenge.challengeId, ChallengePasswordResponse("guess"))) }
        }
        // The typed error carries the backend's kind, not just the status.
        assertEquals(LinkUnauthorizedKind.CHALLENGE_RESPONSE_INCORRECT, wrong.payload.kind)
        val linked = client.linkAccount(ChallengeResponseRequest(challenge.challenge.challengeId, ChallengePasswordResponse("sandbox-password")))
        return (linked as LinkAccountOutcome.Linked).linkedAccount
    }

    @Test
    fun setUpOnceThenSignInAndSignOut(): Unit = runBlocking {
        val client = TestBackend.newClient()
        // Building a client through TestBackend makes it the shared instance.
        assertEquals(client, Candle.Client.shared)
        // A second construction while a client is shared throws AlreadyInitialized rather than
        // replacing it.
        assertThrows<InitializationError.AlreadyInitialized> { Candle.Client(ApplicationProvider.getApplicationContext(), "test-app") }
        TestBackend.signIn(client)
        assertTrue(client.currentUserId != null)
        client.signOut()
        assertNull(client.currentUserId)
        // After signOut, an operation that needs a user fails with that operation's NoActiveUser
        // error.
        assertThrows<GetLinkedAccountsError.NoActiveUser> { runBlocking { client.getLinkedAccounts() } }
        // Ends the block with Unit, so its value is Unit rather than the caught exception.
        Unit
    }

    @Test
    fun catalogAndOneService(): Unit = runBlocking {
        val client = TestBackend.newClient()
        val services = client.services()
        // Uses any rather than equality, so the catalog may list other services besides the
        // sandbox.
        assertTrue(services.any { it.id == ServiceID.SANDBOX })
        assertEquals("Sandbox Bank", client.getServiceMetadata(ServiceID.SANDBOX).displayName)
    }

    @Test
    fun linkThroughChallengesThenReadAndUnlink(): Unit = runBlocking {
        val client = TestBackend.newClient()
        TestBackend.signIn(client)
        val account = link(client)
        // After linking, the list holds exactly one account, the one just linked.
        assertEquals(listOf(account.linkedAccountID), client.getLinkedAccounts().map { it.linkedAccountID })
        // Reading by path returns an account equal to the one the link flow produced.
        assertEquals(account, client.getLinkedAccount(Operations.GetLinkedAccount.Input.Path(account.linkedAccountID)))

        // Another challenge type chosen, then its code.
        val again = client.linkAccount(LinkStartRequest(ServiceID.SANDBOX)) as LinkAccountOutcome.Challenge
        // Selecting CODE_SMS on a fresh challenge gives a new challenge whose request is of the
        // SMS kind.
        val sms = client.linkAccount(ChallengeSelectionRequest(again.challenge.challengeId, ChallengeType.CODE_SMS))
        assertTrue((sms as LinkAccountOutcome.Challenge).challenge.challengeRequest is ChallengeCodeSMSRequest)
        // The code read from the stub's lastSentCode is answered with Conflict here, while the
        // account from link(client) is still linked.
        assertThrows<LinkAccountError.Conflict> {
            runBlocking { client.linkAccount(ChallengeResponseRequest(sms.challenge.challengeId, ChallengeCodeSMSResponse(TestBackend.stub.lastSentCode!!))) }
        }

        val path = Operations.DeleteLinkedAccount.Input.Path(account.linkedAccountID)
        client.unlinkAccount(path)
        // Unlinking the same path a second time is a Conflict, not a success.
        assertThrows<UnlinkAccountError.Conflict> { runBlocking { client.unlinkAccount(path) } }
    }

    @Test
    fun assetAccountsTradesQuotesExecuteAndCancel(): Unit = runBlocking {
        val client = TestBackend.newClient()
        TestBackend.signIn(client)
        val account = link(client)
        // single() fails the test unless the sandbox link has exactly one fiat account, and the
        // cast fails on any other account type.
        val fiat = client.getAssetAccounts(
            Operations.GetAssetAccounts.Input.Query(account.linkedAccountID.toString(), Operations.AssetKind.FIAT),
        ).assetAccounts.single() as FiatAccount
        // The path names the linked account, the asset kind and the service's own account ID, and
        // the account read back must equal the listed one.
        val path = Operations.GetAssetAccount.Input.Path(
            account.linkedAccountID, Operations.GetAssetAccount.Input.Path.AssetKindPayload.FIAT, fiat.serviceAccountID,
        )
        assertEquals(fiat, client.getAssetAccount(path))

        // Asks for quotes for converting 100 from the fiat account into ETH on this linked
        // account.
        val quotes = client.getTradeQuotes(
            TradeQuotesRequest(
                linkedAccountIDs = account.linkedAccountID.toString(),
                from = FiatAssetQuoteRequest(serviceAccountID = fiat.serviceAccountID, amount = BigDecimal("100")),
                to = CryptoAssetQuoteRequest(symbol = "ETH"),
            ),
        )
        // The first quote is executed with a consent token. The trade returned must then be
        // listed, be readable by its ref, and be gone after cancelling.
        val trade = client.executeTrade(quotes.tradeQuotes.first(), consentToken = "consent")
        val listed = client.getTrades(
            Operations.GetTrades.Input.Query(
                linkedAccountId = account.linkedAccountID.toString(),
                // The offsets' plus signs reach the backend as they are.
                dateTimeSpan = "2000-01-01T00:00:00+02:00/2100-01-01T00:00:00+02:00",
                lostAssetKind = Operations.TradeAssetKind.FIAT,
            ),
        ).trades
        assertTrue(trade in listed)
        assertEquals(trade, client.getTrade(trade.ref))
        client.cancelTrade(trade.ref, consentToken = "consent")
        // Once cancelled, the trade reads as NotFound.
        assertThrows<GetTradeError.NotFound> { runBlocking { client.getTrade(trade.ref) } }
    }

    @Test
    fun generatedClientsBeyondApiHttpClient(): Unit = runBlocking {
        val client = TestBackend.newClient()
        TestBackend.signIn(client)
        // The generated clients are called directly, with a bearer header built from the signed-in
        // client's access token.
        val bearer = "Bearer ${client.accessToken}"
        val http = TestBackend.http
        val api = TestBackend.api
        val billing = UsersBillingClient(http).getUserBilling(bearer, "", api) as NetworkResult.Success
        // Billing succeeds with an UNPAID plan. The key envelope read is expected to fail, while
        // sync reset and session creation succeed.
        assertEquals(IndividualBillingPlan.UNPAID, billing.data.billingPlan)
        assertTrue(UsersKeyEnvelopeClient(http).getUserKeyEnvelope(bearer, "", api) is NetworkResult.Failure)
        assertTrue(UsersEncryptedSyncResetClient(http).postUserEncryptedSyncReset(bearer, "", api) is NetworkResult.Success)
        assertTrue(SessionClient(http).postSession(api) is NetworkResult.Success)
    }

    @Test
    fun spansReachTheCollector(): Unit = runBlocking {
        val client = TestBackend.newClient()
        // The stub's span count is taken before the call, so only spans added afterwards count.
        val before = TestBackend.stub.spanCount
        client.services()
        Telemetry.shutdown() // starts exporting the batch
        // Telemetry is initialised again after the shutdown that flushed the batch.
        Telemetry.initialize()
        // Polls every 100 ms until the stub has counted more spans than before; after 10 s
        // withTimeout throws and the test fails.
        withTimeout(10_000) { while (TestBackend.stub.spanCount <= before) delay(100) }
    }

    @Test
    fun callsLeaveNoSpanCurrentOnTheThreadsTheyRanOn(): Unit = runBlocking {
        val client = TestBackend.newClient()
        TestBackend.signIn(client)
        val account = link(client)
        // Each dispatch goes to a thread of its own, so a call resumes on another thread than it began.
        val threads = mutableListOf<ExecutorService>()
        // Every dispatched task gets a new single-thread executor, recorded in threads so each one
        // can be checked and shut down afterwards.
        val dispatcher = Executor { task -> Executors.newSingleThreadExecutor().also { threads += it }.execute(task) }.asCoroutineDispatcher()
        // All three calls run on this dispatcher, so their resumptions are spread over different
        // threads.
        withContext(dispatcher) {
            client.getAssetAccounts(Operations.GetAssetAccounts.Input.Query(account.linkedAccountID.toString()))
            client.getLinkedAccount(Operations.GetLinkedAccount.Input.Path(account.linkedAccountID))
            client.unlinkAccount(Operations.DeleteLinkedAccount.Input.Path(account.linkedAccountID))
        }
        // A call whose I/O ends before it suspends goes on without a dispatch; at least one resumed elsewhere.
        assertTrue(threads.size > 1)
        // A task submitted to each thread finds no valid current span, so no call left its span
        // current on a thread it ran on. Each executor is then shut down.
        threads.forEach { thread ->
            assertEquals(false, thread.submit<Boolean> { Span.current().spanContext.isValid }.get())
            thread.shutdown()
        }
    }

    @Test
    fun statusesBecomeTheOperationsTypedErrors() {
        val client = TestBackend.newClient()
        // A 401 whose kind is known decodes into LinkAccountError.Unauthorized carrying that kind.
        val unauthorized = client.operationError(
            LinkAccountError::class.java,
            RawHttpResponse(401, """{"kind":"bad_authorization_challenge_response_incorrect","message":"wrong"}"""),
        )
        assertEquals(LinkUnauthorizedKind.CHALLENGE_RESPONSE_INCORRECT, (unauthorized as LinkAccountError.Unauthorized).payload.kind)
        // A status no case declares, or a payload that does not decode, is an unexpected status.
        assertEquals(GetTradeError.UnexpectedStatusCode(418), client.tradeError(RawHttpResponse(418, "{}")))
        assertEquals(GetTradeError.UnexpectedStatusCode(404), client.tradeError(RawHttpResponse(404, "not json")))
        assertEquals(GetTradeError.UnexpectedStatusCode(409), client.tradeError(RawHttpResponse(409, "{}")))
        // A transport failure is the operation's network error.
        val network = client.tradeError(RawHttpResponse(failure = RawHttpFailure.Network("refused")))
        assertTrue(network is GetTradeError.NetworkError)
    }
}
