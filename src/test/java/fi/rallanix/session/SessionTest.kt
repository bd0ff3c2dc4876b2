/*
 * The device session end to end: SensitiveTransportClient opens it to a WebSocket server on this
 * machine, which directs requests at an HTTPS server here and reads the chunked answers; a socket
 * the server drops is reconnected.
 */
package fi.rallanix.session

import fi.rallanix.generated.ws.models.DeviceConnectionFrame
import fi.rallanix.generated.ws.models.DeviceConnectionFrameHeaders
import fi.rallanix.generated.ws.models.DeviceFinanceKitAccountsRequest
import fi.rallanix.generated.ws.models.DeviceFinanceKitErrorResponse
import fi.rallanix.generated.ws.models.DeviceFinanceKitRequestMessage
import fi.rallanix.generated.ws.models.DeviceFinanceKitResponseMessage
import fi.rallanix.generated.ws.models.DeviceMetadata
import fi.rallanix.generated.ws.models.DeviceMetadataAndroid
import fi.rallanix.generated.ws.models.DeviceNetworkErrorResponse
import fi.rallanix.generated.ws.models.DeviceNetworkInvalidRequestError
import fi.rallanix.generated.ws.models.DeviceNetworkRequest
import fi.rallanix.generated.ws.models.DeviceNetworkRequestMessage
import fi.rallanix.generated.ws.models.DeviceNetworkResponse
import fi.rallanix.generated.ws.models.DeviceNetworkSuccessResponse
import fi.rallanix.generated.ws.models.DeviceNetworkTLSPinFailedError
import fi.rallanix.generated.ws.models.DeviceNetworkTLSPinFailureSPKIHashMismatch
import fi.rallanix.generated.ws.models.DeviceResponseChunk
import fi.rallanix.generated.ws.models.DeviceResponseChunkMessage
import fi.rallanix.generated.ws.models.HeaderParameter
import fi.rallanix.generated.ws.models.FinanceError
import fi.rallanix.generated.ws.models.Method
import fi.rallanix.generated.ws.models.Query
import fi.rallanix.network.GeneratedJson
import java.net.InetAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.CertificatePinner
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SessionTest {
    private val json = GeneratedJson.json
    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("Session Test Root").build()
    private val leaf = HeldCertificate.Builder().commonName("127.0.0.1").addSubjectAlternativeName("127.0.0.1")
        .signedBy(root).build()
    private val pin = CertificatePinner.pin(leaf.certificate).removePrefix("sha256/")
    private val server = MockWebServer()
    private val opened = LinkedBlockingQueue<WebSocket>()
    private val frames = LinkedBlockingQueue<String>()
    private val headers = DeviceConnectionFrameHeaders("00-4bf92f3577b34da6a3ce929d0e0e4736-00f067aa0ba902b7-01")

    // One server on this machine is both the backend's WebSocket and the HTTPS target of directed
    // requests; the target answers "<method> <body>", 201 for a POST.
    @Before
    fun start() {
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(leaf, root.certificate).build().sslSocketFactory())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.headers["Upgrade"] == "websocket") {
                    MockResponse.Builder().webSocketUpgrade(backend).build()
                } else {
                    MockResponse.Builder().code(if (request.method == "POST") 201 else 200)
                        .body("${request.method} ${request.body?.utf8().orEmpty()}").build()
                }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("rallanix.wsHost", "127.0.0.1:${server.port}")
        System.setProperty("rallanix.wsCertHash", pin)
    }

    @After
    fun stop() {
        System.clearProperty("rallanix.wsHost")
        System.clearProperty("rallanix.wsCertHash")
        server.close()
    }

    @Test
    fun directedRequestsAreRunAndAnsweredInChunks() = runBlocking {
        val client = SensitiveTransportClient()
        client.open("client-1", "token-1")
        val socket = opened.poll(10, SECONDS)!!
        val upgrade = server.takeRequest()
        assertEquals("Bearer token-1", upgrade.headers["authorization"])
        assertEquals("client-1", upgrade.headers["x-candle-app-key"])
        assertTrue(json.decodeFromString(DeviceMetadata.serializer(), upgrade.headers["x-device-metadata"]!!) is DeviceMetadataAndroid)

        val get = ask(socket, request("/accounts?page=2")) as DeviceNetworkSuccessResponse
        assertEquals(200, get.statusCode.toInt())
        assertEquals("GET ", text(get.body))
        val body = Base64.getEncoder().encodeToString("""{"amount":"12.50"}""".toByteArray())
        val post = ask(socket, request("/payments", Method.POST, body)) as DeviceNetworkSuccessResponse
        assertEquals(201, post.statusCode.toInt())
        assertEquals("""POST {"amount":"12.50"}""", text(post.body))

        val pinFailure = (ask(socket, request("/accounts", certHash = "AAAA")) as DeviceNetworkErrorResponse).error
        val details = (pinFailure as DeviceNetworkTLSPinFailedError).certificate as DeviceNetworkTLSPinFailureSPKIHashMismatch
        assertEquals("127.0.0.1", details.leafSubjectCommonName)
        assertEquals("Session Test Root", details.leafIssuerCommonName)

        for (resource in listOf("http://127.0.0.1:${server.port}/accounts", "https://localhost:${server.port}/accounts")) {
            val invalid = ask(socket, request("/", resource = resource)) as DeviceNetworkErrorResponse
            assertEquals(DeviceNetworkInvalidRequestError, invalid.error)
        }

        val financeKit = DeviceFinanceKitRequestMessage(UUID.randomUUID(), DeviceFinanceKitAccountsRequest(Query(limit = 10)))
        socket.send(json.encodeToString(DeviceConnectionFrame.serializer(), DeviceConnectionFrame(headers, financeKit)))
        val answer = json.decodeFromString(DeviceConnectionFrame.serializer(), frames.poll(15, SECONDS)!!).message
        assertEquals(DeviceFinanceKitResponseMessage(financeKit.deviceRequestID, DeviceFinanceKitErrorResponse(FinanceError.DATA_UNAVAILABLE)), answer)
        client.close()
    }

    @Test
    fun socketDroppedByTheServerIsReconnected() = runBlocking {
        val client = SensitiveTransportClient()
        client.open("client-1", "token-1")
        opened.poll(10, SECONDS)!!.close(1001, "going away")
        val again = opened.poll(10, SECONDS)!!
        assertEquals(200, (ask(again, request("/accounts")) as DeviceNetworkSuccessResponse).statusCode.toInt())
        client.close()
    }

    private val backend = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            opened.put(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            frames.put(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }
    }

    private fun request(
        path: String,
        method: Method = Method.GET,
        body: String = "",
        certHash: String = pin,
        resource: String = "https://127.0.0.1:${server.port}$path",
    ) = DeviceNetworkRequest("127.0.0.1", resource, listOf(HeaderParameter("content-type", "application/json")), method, body, certHash)

    // Sends a directed request frame and joins the answer's chunks back into the response.
    private fun ask(socket: WebSocket, request: DeviceNetworkRequest): DeviceNetworkResponse {
        val id = UUID.randomUUID()
        socket.send(json.encodeToString(DeviceConnectionFrame.serializer(), DeviceConnectionFrame(headers, DeviceNetworkRequestMessage(id, request))))
        val chunks = mutableListOf<DeviceResponseChunk>()
        do {
            val frame = json.decodeFromString(DeviceConnectionFrame.serializer(), frames.poll(15, SECONDS)!!)
            assertEquals(headers, frame.headers)
            val message = frame.message as DeviceResponseChunkMessage
            assertEquals(id, message.requestId)
            chunks += message.chunk
        } while (chunks.size < chunks[0].total)
        val joined = Base64.getDecoder().decode(chunks.sortedBy { it.index }.joinToString("") { it.data })
        return json.decodeFromString(DeviceNetworkResponse.serializer(), String(joined))
    }

    private fun text(base64: String) = String(Base64.getDecoder().decode(base64))
}
