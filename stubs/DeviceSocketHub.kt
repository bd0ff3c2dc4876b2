/*
 * Part of the backend replacement (the real backend can't be had here): the server side of the device
 * WebSocket, a plain stand-in for a server that commands a device. It checks the SDK's connect headers
 * (WebSocketConnectHeaders), keeps each user's open sockets, sends a DeviceNetworkRequestMessage in a
 * DeviceConnectionFrame, and reassembles the DeviceResponseChunkMessage pages (base64 slices of the
 * JSON of a DeviceNetworkResponse) into the response.
 */
package stubs

import fi.rallanix.generated.ws.models.DeviceConnectionFrame
import fi.rallanix.generated.ws.models.DeviceConnectionFrameHeaders
import fi.rallanix.generated.ws.models.DeviceMetadata
import fi.rallanix.generated.ws.models.DeviceNetworkRequest
import fi.rallanix.generated.ws.models.DeviceNetworkRequestMessage
import fi.rallanix.generated.ws.models.DeviceNetworkResponse
import fi.rallanix.network.GeneratedJson
import io.ktor.http.Headers
import io.ktor.websocket.CloseReason
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class DeviceSocketHub internal constructor(private val state: StubState) {
    private class Connection(val userToken: String, val socket: DefaultWebSocketSession)

    private class Pending(val result: CompletableDeferred<DeviceNetworkResponse>) {
        val pages = ConcurrentHashMap<Int, String>()
    }

    private val connections = CopyOnWriteArrayList<Connection>()
    private val pending = ConcurrentHashMap<UUID, Pending>()
    private val random = SecureRandom()

    /** Why the upgrade request's headers are refused, or null when they pass. */
    internal fun rejectReason(headers: Headers): String? {
        val token = headers["authorization"]?.removePrefix("Bearer ")
            ?: return "authorization header missing"
        if (state.userByToken(token) == null) return "authorization token unknown"
        if (headers["x-candle-app-key"].isNullOrBlank()) return "x-candle-app-key header missing"
        val metadata = headers["x-device-metadata"] ?: return "x-device-metadata header missing"
        runCatching { GeneratedJson.json.decodeFromString(DeviceMetadata.serializer(), metadata) }
            .onFailure { return "x-device-metadata is not DeviceMetadata JSON" }
        return null
    }

    /** Runs one accepted socket until it closes. */
    internal suspend fun serve(headers: Headers, socket: DefaultWebSocketSession) {
        val connection = Connection(headers["authorization"]!!.removePrefix("Bearer "), socket)
        connections += connection
        try {
            for (frame in socket.incoming) {
                if (frame is Frame.Text) receive(frame.readText())
            }
        } finally {
            connections -= connection
        }
    }

    /** Reads a DeviceResponseChunkMessage frame by its wire names (deviceRequestID, response.totalPages/page/data). */
    private fun receive(text: String) {
        val message = runCatching { Json.parseToJsonElement(text).jsonObject["message"]!!.jsonObject }.getOrNull() ?: return
        if (message["_tag"]?.jsonPrimitive?.content != "responseChunk") return
        val waiting = pending[UUID.fromString(message["deviceRequestID"]!!.jsonPrimitive.content)] ?: return
        val chunk = message["response"]!!.jsonObject
        val total = chunk["totalPages"]!!.jsonPrimitive.int
        waiting.pages[chunk["page"]!!.jsonPrimitive.int] = chunk["data"]!!.jsonPrimitive.content
        if (waiting.pages.size == total) {
            val base64 = (0 until total).joinToString("") { waiting.pages[it].orEmpty() }
            val json = String(Base64.getDecoder().decode(base64), Charsets.UTF_8)
            waiting.result.complete(GeneratedJson.json.decodeFromString(DeviceNetworkResponse.serializer(), json))
        }
    }

    fun connectionCount(userToken: String): Int = connections.count { it.userToken == userToken }

    /** Waits until [userToken] has an open socket; false on timeout. */
    suspend fun awaitConnection(userToken: String, timeoutMillis: Long = 15_000): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (connectionCount(userToken) == 0) {
            if (System.currentTimeMillis() > end) return false
            delay(20)
        }
        return true
    }

    /** Sends [request] to the user's newest socket and returns the device's reassembled answer. */
    suspend fun sendDirectedRequest(
        userToken: String,
        request: DeviceNetworkRequest,
        timeoutMillis: Long = 15_000,
    ): DeviceNetworkResponse {
        val connection = connections.lastOrNull { it.userToken == userToken }
            ?: throw IllegalStateException("no open device socket for this user")
        val id = UUID.randomUUID()
        val waiting = Pending(CompletableDeferred())
        pending[id] = waiting
        try {
            val frame = DeviceConnectionFrame(DeviceConnectionFrameHeaders(traceparent = traceparent()), DeviceNetworkRequestMessage(id, request))
            connection.socket.send(Frame.Text(GeneratedJson.json.encodeToString(DeviceConnectionFrame.serializer(), frame)))
            return withTimeout(timeoutMillis) { waiting.result.await() }
        } finally {
            pending.remove(id)
        }
    }

    fun sendDirectedRequestBlocking(userToken: String, request: DeviceNetworkRequest, timeoutMillis: Long = 15_000): DeviceNetworkResponse =
        runBlocking { sendDirectedRequest(userToken, request, timeoutMillis) }

    /** Closes every open socket from the server side. */
    fun dropConnections() = runBlocking {
        connections.forEach {
            runCatching { it.socket.close(CloseReason(CloseReason.Codes.GOING_AWAY, "dropped by the stub")) }
            connections -= it
        }
    }

    private fun traceparent(): String {
        fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return "00-${hex(16)}-${hex(8)}-01"
    }
}
