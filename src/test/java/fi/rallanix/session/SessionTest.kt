/*
 * The device session end to end: Candle.Client connects it after sign-in to the backend
 * replacement's WebSocket (stubs/BackendStub, via TestBackend's settings), which directs requests at
 * an HTTPS server on this machine and reads the chunked answers; a socket the replacement drops is
 * reconnected. A finance-kit request is answered as unavailable.
 */
package fi.rallanix.session

import fi.rallanix.generated.ws.models.DeviceConnectionFrame
import fi.rallanix.generated.ws.models.DeviceConnectionFrameHeaders
import fi.rallanix.generated.ws.models.DeviceFinanceKitAccountsRequest
import fi.rallanix.generated.ws.models.DeviceFinanceKitErrorResponse
import fi.rallanix.generated.ws.models.DeviceFinanceKitRequestMessage
import fi.rallanix.generated.ws.models.DeviceFinanceKitResponseMessage
import fi.rallanix.generated.ws.models.DeviceNetworkErrorResponse
import fi.rallanix.generated.ws.models.DeviceNetworkInvalidRequestError
import fi.rallanix.generated.ws.models.DeviceNetworkRequest
import fi.rallanix.generated.ws.models.DeviceNetworkSuccessResponse
import fi.rallanix.generated.ws.models.DeviceNetworkTLSPinFailedError
import fi.rallanix.generated.ws.models.DeviceNetworkTLSPinFailureSPKIHashMismatch
import fi.rallanix.generated.ws.models.FinanceError
import fi.rallanix.generated.ws.models.HeaderParameter
import fi.rallanix.generated.ws.models.Method
import fi.rallanix.generated.ws.models.Query
import fi.rallanix.network.GeneratedJson
import java.net.InetAddress
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.CertificatePinner
import okhttp3.WebSocket
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import session.Session
import fi.rallanix.Candle
import fi.rallanix.TestBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * Reading TestBackend.stub starts this sandbox's backend replacement once and points the
     * settings at it.
     */
    private val stub = TestBackend.stub
    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("Session Test Root").build()
    private val leaf = HeldCertificate.Builder().commonName("127.0.0.1").addSubjectAlternativeName("127.0.0.1")
        .signedBy(root).build()
    /**
     * The leaf's SPKI hash without its "sha256/" prefix is the pin that request() gives every
     * directed request by default.
     */
    private val pin = CertificatePinner.pin(leaf.certificate).removePrefix("sha256/")
    private val target = MockWebServer()

    // The HTTPS server the directed requests aim at answers "<method> <body>", 201 for a POST.
    @Before
    fun start() {
        // The server presents the leaf with the root as its chain, so a pin failure can name both
        // the leaf's common name and its issuer.
        target.useHttps(HandshakeCertificates.Builder().heldCertificate(leaf, root.certificate).build().sslSocketFactory())
        // Echoes the method and the body; for example, a POST with body {"a":1} gets 201 and "POST
        // {"a":1}", and a GET without a body gets 200 and "GET ".
        target.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse.Builder()
                .code(if (request.method == "POST") 201 else 200)
                .body("${request.method} ${request.body?.utf8().orEmpty()}").build()
        }
        target.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stop() {
        // JUnit builds a new instance for each test, so each test starts and closes its own target
        // server.
        target.close()
    }

    // Signs a new client in and connects its device session; returns the user's token, by which the
    // replacement knows the device's socket.
    private suspend fun connectedClient(): Pair<Candle.Client, String> {
        // A fresh identity for each call keeps the tests' devices apart on the shared stub.
        val identity = "user-${UUID.randomUUID()}"
        val client = TestBackend.newClient()
        TestBackend.signIn(client, identity)
        client.connect()
        // The stub's own signIn, with the same identity, gives the token it keys device sockets
        // by; awaitConnection waits up to 10 seconds for one, and the assertion fails if none
        // arrives.
        val token = stub.signIn(identity).token
        assertTrue(stub.devices.awaitConnection(token, 10_000))
        return client to token
    }

    @Test
    fun signedInClientConnectsAndAnswersDirectedRequests() = runBlocking {
        val (client, token) = connectedClient()

        // The GET has an empty body, so the echo is "GET " with its trailing space.
        val get = stub.sendDirectedRequest(token, request("/accounts?page=2")) as DeviceNetworkSuccessResponse
        assertEquals(200, get.statusCode.toInt())
        assertEquals("GET ", text(get.body))
        // Directed bodies travel Base64-encoded both ways: the request body is encoded here, and
        // text() decodes the response body.
        val body = Base64.getEncoder().encodeToString("""{"amount":"12.50"}""".toByteArray())
        val post = stub.sendDirectedRequest(token, request("/payments", Method.POST, body)) as DeviceNetworkSuccessResponse
        assertEquals(201, post.statusCode.toInt())
        assertEquals("""POST {"amount":"12.50"}""", text(post.body))

        val pinFailure = (stub.sendDirectedRequest(token, request("/accounts", certHash = "AAAA")) as DeviceNetworkErrorResponse).error
        val details = (pinFailure as DeviceNetworkTLSPinFailedError).certificate as DeviceNetworkTLSPinFailureSPKIHashMismatch
        assertEquals("127.0.0.1", details.leafSubjectCommonName)
        assertEquals("Session Test Root", details.leafIssuerCommonName)

        for (resource in listOf("http://127.0.0.1:${target.port}/accounts", "https://localhost:${target.port}/accounts")) {
            val invalid = stub.sendDirectedRequest(token, request("/", resource = resource)) as DeviceNetworkErrorResponse
            assertEquals(DeviceNetworkInvalidRequestError, invalid.error)
        }
        client.signOut()
    }

    @Test
    fun socketDroppedByTheServerIsReconnected() = runBlocking {
        val (client, token) = connectedClient()
        // The stub closes its sockets; the loop waits up to 5 seconds until this token shows none,
        // so the next wait can only be met by a new connection.
        stub.dropConnections()
        withTimeout(5_000) { while (stub.devices.connectionCount(token) > 0) delay(20) }
        assertTrue(stub.devices.awaitConnection(token, 10_000))
        // A request over the reconnected socket is answered as before.
        assertEquals(200, (stub.sendDirectedRequest(token, request("/accounts")) as DeviceNetworkSuccessResponse).statusCode.toInt())
        client.signOut()
    }

    @Test
    fun financeKitRequestIsAnsweredAsUnavailable() = runBlocking {
        // Collects every text frame the session sends through the recording socket set below.
        val sent = mutableListOf<String>()
        val session = Session("unused", "unused")
        session.socket = object : WebSocket {
            // send returns what add returns, which is true, so every frame counts as accepted.
            override fun send(text: String) = sent.add(text)
            override fun send(bytes: ByteString) = false
            // Any call to request() would fail the test.
            override fun request() = throw UnsupportedOperationException()
            override fun queueSize() = 0L
            override fun close(code: Int, reason: String?) = true
            override fun cancel() = Unit
        }
        val message = DeviceFinanceKitRequestMessage(UUID.randomUUID(), DeviceFinanceKitAccountsRequest(Query(limit = 10)))
        val headers = DeviceConnectionFrameHeaders("00-4bf92f3577b34da6a3ce929d0e0e4736-00f067aa0ba902b7-01")
        // The frame arrives as JSON text, as it would from the socket; sent.single() is read right
        // after, so the test expects exactly one answer sent before handleIncomingFrame returns.
        session.handleIncomingFrame(GeneratedJson.json.encodeToString(DeviceConnectionFrame.serializer(), DeviceConnectionFrame(headers, message)))
        val answer = GeneratedJson.json.decodeFromString(DeviceConnectionFrame.serializer(), sent.single())
        // The answer keeps the incoming trace headers and the request's deviceRequestID, and
        // carries DATA_UNAVAILABLE.
        assertEquals(
            DeviceConnectionFrame(headers, DeviceFinanceKitResponseMessage(message.deviceRequestID, DeviceFinanceKitErrorResponse(FinanceError.DATA_UNAVAILABLE))),
            answer,
        )
        session.close()
    }

    private fun request(
        path: String,
        method: Method = Method.GET,
        body: String = "",
        certHash: String = pin,
        resource: String = "https://127.0.0.1:${target.port}$path",
    ) = DeviceNetworkRequest("127.0.0.1", resource, listOf(HeaderParameter("content-type", "application/json")), method, body, certHash)

    /**
     * Decodes a directed response body, which arrives Base64-encoded.
     */
    private fun text(base64: String) = String(Base64.getDecoder().decode(base64))
}
