/*
 * Exposes WebSocket sessions to static callers through numeric handles, keyed in a concurrent map.
 * initialize builds and connects a Session, then returns its handle. isOpen, pushFrame and
 * shutdown look the session up by that handle. An unknown handle yields false, null or nothing.
 * The runtime also builds host device metadata and routes log output to android.util.Log, or to
 * stderr when that class is absent.
 */
package fi.rallanix.session

import fi.rallanix.generated.ws.models.DeviceMetadataAndroid
import session.Session
import session.SessionCredentials
import java.math.BigDecimal
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking
import session.PeerCertificateDescription
import fi.rallanix.generated.ws.models.DeviceConnectionFrame
import fi.rallanix.generated.ws.models.DeviceConnectionFrameHeaders
import fi.rallanix.generated.ws.models.DeviceNetworkError
import fi.rallanix.generated.ws.models.DeviceNetworkErrorResponse
import fi.rallanix.generated.ws.models.DeviceNetworkInvalidRequestError
import fi.rallanix.generated.ws.models.DeviceNetworkInvalidResponseError
import fi.rallanix.generated.ws.models.DeviceNetworkNoResponseError
import fi.rallanix.generated.ws.models.DeviceNetworkRequest
import fi.rallanix.generated.ws.models.DeviceNetworkResponse
import fi.rallanix.generated.ws.models.DeviceNetworkSuccessResponse
import fi.rallanix.generated.ws.models.DeviceNetworkTLSPinFailedError
import fi.rallanix.generated.ws.models.DeviceNetworkTLSPinFailureCertificateDetails
import fi.rallanix.generated.ws.models.DeviceNetworkTLSPinFailureSPKIHashMismatch
import fi.rallanix.generated.ws.models.DeviceNetworkUnexpectedError
import fi.rallanix.generated.ws.models.DeviceResponseChunk
import fi.rallanix.generated.ws.models.DeviceResponseChunkMessage
import fi.rallanix.generated.ws.models.Method
import fi.rallanix.network.GeneratedJson
import java.io.IOException
import java.util.Base64
import java.util.UUID
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object NativeTransportRuntime {
    /**
     * Holds only sessions whose connect() returned without throwing, and shutdown removes them.
     */
    private val sessions = ConcurrentHashMap<Long, Session>()
    /**
     * Starts at 1, so 0 is never a valid handle and can signal a failed initialize.
     */
    private val handleCounter = AtomicLong(1L)

    @JvmStatic
    fun initialize(
        backendWsHost: String,
        wsCertHash: String,
        clientID: String,
        userAuthorizationToken: String,
    ): Long {
        val handle = handleCounter.getAndIncrement()
        val session =
            Session(
                backendWsHost = backendWsHost,
                certHash = wsCertHash,
            )
        // If any setup step or connect() throws, the session is closed and 0 is returned, and
        // nothing is registered.
        return runCatching {
            session.autoReconnect = true
            session.credentials =
                SessionCredentials(
                    clientID = clientID,
                    userAuthorizationToken = userAuthorizationToken,
                )
            // Any reconnect job on the new session is cancelled before the first connect, so only
            // one connection attempt is in flight.
            session.reconnectJob?.cancel()
            session.reconnectJob = null
            session.connect()
            sessions[handle] = session
            handle
        }.getOrElse {
            session.close()
            0L
        }
    }

    @JvmStatic
    fun shutdown(handle: Long) {
        // Removing before closing means later calls with this handle find nothing; closing an
        // unknown handle does nothing.
        sessions.remove(handle)?.close()
    }

    @JvmStatic
    fun isOpen(handle: Long): Boolean {
        // Both a socket and the open flag are required, because the listener clears them at
        // different points during close.
        return sessions[handle]?.let { session ->
            session.socket != null && session.open
        } ?: false
    }

    @JvmStatic
    fun pollFrame(handle: Long): String? {
        return null
    }

    @JvmStatic
    fun pushFrame(
        handle: Long,
        frameJson: String,
    ): Boolean {
        // runBlocking holds the calling thread until sendFrame finishes and returns its result.
        return sessions[handle]?.let { session ->
            runBlocking {
                session.sendFrame(frameJson)
            }
        } ?: false
    }

    internal fun hostRuntimeMetadata(
        locale: Locale = Locale.getDefault(),
        timeZone: String = TimeZone.getDefault().id,
        cpuCount: Int = Runtime.getRuntime().availableProcessors(),
    ): DeviceMetadataAndroid {
        // Keeps the core count at 1 or more, so a reported 0 becomes 1 in both count fields and in
        // the BigDecimal.
        val coreCount = cpuCount.coerceAtLeast(1)
        return DeviceMetadataAndroid(
            nonBlankOrDefault(System.getProperty("os.name"), "jvm"),
            nonBlankOrDefault(System.getProperty("os.arch"), "jvm"),
            nonBlankOrDefault(System.getProperty("os.version"), "0"),
            coreCount,
            nonBlankOrDefault(locale.language, "en"),
            nonBlankOrDefault(locale.country, "US"),
            nonBlankOrDefault(timeZone, "UTC"),
            891,
            411,
            BigDecimal.valueOf(coreCount.toDouble()),
            coreCount,
        )
    }

    internal fun logWarn(message: String) {
        // 5 is the WARN priority that android.util.Log uses.
        log(5, message)
    }

    internal fun logDebug(message: String) {
        // 3 is the DEBUG priority that android.util.Log uses.
        log(3, message)
    }

    // Writes through android.util.Log when it is on the classpath, else to stderr.
    internal fun log(
        priority: Int,
        message: String,
    ) {
        // Any failure in the reflective lookup or call, such as a missing class on a plain JVM,
        // yields false and falls through to stderr.
        val emitted =
            runCatching {
                val logClass = Class.forName("android.util.Log")
                val method =
                    logClass.getMethod(
                        "println",
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                    )
                method.invoke(null, priority, "CandleNativeTransport", message)
                true
            }.getOrDefault(false)

        if (!emitted) {
            System.err.println("CandleNativeTransport: $message")
        }
    }
}

const val MAX_RESPONSE_CHUNK_SIZE = 32540
private val spkiHashPattern = Regex("""sha256/([^:\s]+):\s*(.*)""")
private val attributePairSeparator = Regex(",\\s*[A-Z][A-Z0-9]*=")

private fun nonEmptyOr(
    value: String?,
    fallback: String,
): String {
    return if (value.isNullOrBlank()) fallback else value
}

// hostRuntimeMetadata's name for nonEmptyOr.
private fun nonBlankOrDefault(value: String?, fallback: String): String = nonEmptyOr(value, fallback)

private fun normalizedLanguageCode(locale: Locale): String {
    return nonEmptyOr(locale.language, "en")
}

private fun normalizedCountryCode(locale: Locale): String {
    return nonEmptyOr(locale.country, "US")
}

private fun normalizedTimeZoneID(timeZoneId: String?): String {
    return nonEmptyOr(timeZoneId, "UTC")
}

private fun invalidRequestReason(error: Throwable): String {
    return if (error is IllegalArgumentException) {
        "request_build_failed"
    } else {
        "invalid_request"
    }
}

fun verifySpkiHash(
    host: String,
    expectedHash: String,
    presentedHash: String,
    strict: Boolean,
): Boolean {
    if (expectedHash == presentedHash) return true
    return !strict
}

fun classifyDirectedRequestError(error: Throwable): DirectedNetworkErrorKind {
    return when (error) {
        is IllegalArgumentException -> DirectedNetworkErrorKind.INVALID_REQUEST
        is SSLPeerUnverifiedException -> DirectedNetworkErrorKind.TLS_PIN_FAILED
        is IOException -> DirectedNetworkErrorKind.NO_RESPONSE
        else -> DirectedNetworkErrorKind.UNEXPECTED
    }
}

fun tlsPinFailureCertificateDetails(
    error: SSLPeerUnverifiedException,
): DeviceNetworkTLSPinFailureCertificateDetails {
    val certificateLines = parseCertificateLines(error.message)
    val observedLeaf = certificateLines.firstOrNull()
    val observedIntermediate = certificateLines.drop(1).firstOrNull()
    return DeviceNetworkTLSPinFailureSPKIHashMismatch(
        leafSubjectCommonName = observedLeaf?.distinguishedName?.let { extractAttribute(it, "CN") },
        leafSubjectOrganization = observedLeaf?.distinguishedName?.let { extractAttribute(it, "O") },
        leafIssuerCommonName = observedIntermediate?.distinguishedName?.let { extractAttribute(it, "CN") },
        leafIssuerOrganization = observedIntermediate?.distinguishedName?.let { extractAttribute(it, "O") },
    )
}

// Reads the certificate entries listed between the peer chain header and the pinned certificates section.
fun parseCertificateLines(text: String?): List<PeerCertificateDescription> {
    return text
        ?.lineSequence()
        ?.dropWhile { "Peer certificate chain:" !in it }
        ?.drop(1)
        ?.takeWhile { "Pinned certificates for" !in it }
        ?.mapNotNull(::parseCertificateEntry)
        ?.toList()
        .orEmpty()
}

fun extractAttribute(text: String, name: String): String? {
    val prefix = "$name="
    val start = text.indexOf(prefix)
    if (start < 0) return null

    val valueStart = start + prefix.length
    val nextBoundary = attributePairSeparator.find(text, valueStart)?.range?.first ?: text.length
    val value = text.substring(valueStart, nextBoundary).trim()
    return value.ifEmpty { null }
}

fun chunkResponsePayload(payloadBase64: String): List<String> {
    return payloadBase64.chunked(MAX_RESPONSE_CHUNK_SIZE)
}

fun prepareDirectedRequest(request: DeviceNetworkRequest): DirectedRequestPreparation {
    val decodedBody = runCatching {
        Base64.getDecoder().decode(request.body)
    }.getOrElse { failure ->
        return DirectedRequestPreparation.Invalid(
            reason = "body_decode_failed",
            detail = failure.message,
        )
    }

    val resourceUrl = when {
        request.resource.startsWith("http://") || request.resource.startsWith("https://") -> request.resource
        else -> "https://${request.host}${request.resource}"
    }
    val parsedUrl = resourceUrl.toHttpUrlOrNull()
        ?: return DirectedRequestPreparation.Invalid(
            reason = "resource_url_invalid",
            detail = resourceUrl,
        )
    if (!parsedUrl.isHttps || !parsedUrl.host.equals(request.host, ignoreCase = true)) {
        return DirectedRequestPreparation.Invalid(
            reason = "resource_url_invalid",
            detail = resourceUrl,
        )
    }

    val mediaType = request.headerParameters
        .lastOrNull { it.name.equals("content-type", ignoreCase = true) }
        ?.value
        ?.toMediaTypeOrNull()

    return try {
        val builder = Request.Builder().url(parsedUrl)
        request.headerParameters.forEach { header ->
            if (header.name.equals("host", ignoreCase = true)) {
                return@forEach
            }
            if (header.name.equals("content-length", ignoreCase = true)) {
                return@forEach
            }
            builder.addHeader(header.name, header.value)
        }

        val requestBody = directedRequestBody(
            method = request.method,
            bodyBytes = decodedBody,
            contentType = mediaType,
        )
        builder.method(request.method.value, requestBody)

        DirectedRequestPreparation.Success(
            PreparedDirectedRequest(
                host = request.host,
                certHash = request.certHash,
                resourceURL = resourceUrl,
                request = builder.build(),
            ),
        )
    } catch (error: IllegalArgumentException) {
        DirectedRequestPreparation.Invalid(
            reason = "request_build_failed",
            detail = error.message,
        )
    }
}

internal fun directedRequestBody(
    method: Method,
    bodyBytes: ByteArray,
    contentType: MediaType?,
): RequestBody? {
    return when (method) {
        Method.GET,
        Method.HEAD,
        -> {
            if (bodyBytes.isEmpty()) {
                null
            } else {
                throw IllegalArgumentException(
                    "${method.value} request bodies are unsupported by OkHttp",
                )
            }
        }

        Method.DELETE -> {
            if (bodyBytes.isEmpty()) {
                null
            } else {
                bodyBytes.toRequestBody(contentType)
            }
        }

        else -> bodyBytes.toRequestBody(contentType)
    }
}

fun buildChunkedResponseFrames(
    headers: DeviceConnectionFrameHeaders,
    requestId: UUID,
    payload: DeviceNetworkResponse,
    wsJson: Json = GeneratedJson.json,
): List<String> {
    val encodedResponse = wsJson.encodeToString(
        DeviceNetworkResponse.serializer(),
        payload,
    )
    val payloadBase64 = Base64.getEncoder().encodeToString(encodedResponse.toByteArray(Charsets.UTF_8))
    val payloadLength = payloadBase64.length
    var chunkCount = chunkResponsePayload(payloadBase64).size.coerceAtLeast(1)

    // Repeat until the chunk total written into each frame matches the number of frames produced.
    while (true) {
        val frames = mutableListOf<String>()
        var offset = 0
        var chunkIndex = 0
        while (offset < payloadLength) {
            val remaining = payloadLength - offset
            var low = 1
            var high = remaining / 4
            var best = 0

            // Binary search for the largest 4-character-aligned chunk whose frame fits in 32768 bytes.
            while (low <= high) {
                val mid = (low + high) / 2
                val chunkStart = offset
                val chunkLength = mid * 4
                val chunk = payloadBase64.substring(chunkStart, chunkStart + chunkLength)
                val serialized = wsJson.encodeToString(
                    DeviceConnectionFrame.serializer(),
                    DeviceConnectionFrame(
                        headers = DeviceConnectionFrameHeaders(
                            traceparent = headers.traceparent,
                            tracestate = headers.tracestate,
                            baggage = headers.baggage,
                            signature = headers.signature,
                        ),
                        message = DeviceResponseChunkMessage(
                            requestId = requestId,
                            chunk = DeviceResponseChunk(
                                total = chunkCount,
                                index = chunkIndex,
                                data = chunk,
                            ),
                        ),
                    ),
                )

                if (serialized.toByteArray(Charsets.UTF_8).size <= 32768) {
                    best = chunkLength
                    low = mid + 1
                } else {
                    high = mid - 1
                }
            }

            check(best > 0) { "Unable to encode websocket response chunk within size limit" }
            val nextOffset = offset + best
            val chunk = payloadBase64.substring(offset, nextOffset)
            frames += wsJson.encodeToString(
                DeviceConnectionFrame.serializer(),
                DeviceConnectionFrame(
                    headers = DeviceConnectionFrameHeaders(
                        traceparent = headers.traceparent,
                        tracestate = headers.tracestate,
                        baggage = headers.baggage,
                        signature = headers.signature,
                    ),
                    message = DeviceResponseChunkMessage(
                        requestId = requestId,
                        chunk = DeviceResponseChunk(
                            total = chunkCount,
                            index = chunkIndex,
                            data = chunk,
                        ),
                    ),
                ),
            )
            offset = nextOffset
            chunkIndex += 1
        }

        if (frames.size == chunkCount) {
            return frames
        }
        chunkCount = frames.size
    }
}

fun executeDirectedRequest(
    request: DeviceNetworkRequest,
    onError: (DirectedNetworkErrorKind, reason: String?, detail: String?) -> Unit = { _, _, _ -> },
    execute: (PreparedDirectedRequest) -> DeviceNetworkSuccessResponse,
): DeviceNetworkResponse {
    return when (val preparation = prepareDirectedRequest(request)) {
        is DirectedRequestPreparation.Invalid -> {
            onError(DirectedNetworkErrorKind.INVALID_REQUEST, preparation.reason, preparation.detail)
            errorResponse(DirectedNetworkErrorKind.INVALID_REQUEST)
        }

        is DirectedRequestPreparation.Success -> {
            runCatching {
                execute(preparation.preparedRequest)
            }.fold(
                onSuccess = { it },
                onFailure = { failure ->
                    when (val kind = classifyDirectedRequestError(failure)) {
                        DirectedNetworkErrorKind.INVALID_REQUEST -> {
                            onError(kind, invalidRequestReason(failure), failure.message)
                            errorResponse(kind)
                        }

                        DirectedNetworkErrorKind.TLS_PIN_FAILED -> {
                            val certificate = tlsPinFailureCertificateDetails(failure as SSLPeerUnverifiedException)
                            onError(kind, null, failure.message)
                            errorResponse(kind, certificate)
                        }

                        DirectedNetworkErrorKind.NO_RESPONSE,
                        DirectedNetworkErrorKind.INVALID_RESPONSE,
                        DirectedNetworkErrorKind.UNEXPECTED,
                        -> {
                            onError(kind, null, failure.message)
                            errorResponse(kind)
                        }
                    }
                },
            )
        }
    }
}

fun errorResponse(
    kind: DirectedNetworkErrorKind,
    tlsPinFailureCertificate: DeviceNetworkTLSPinFailureCertificateDetails? = null,
): DeviceNetworkErrorResponse {
    val error: DeviceNetworkError = when (kind) {
        DirectedNetworkErrorKind.INVALID_REQUEST -> DeviceNetworkInvalidRequestError
        DirectedNetworkErrorKind.TLS_PIN_FAILED -> DeviceNetworkTLSPinFailedError(
            certificate = tlsPinFailureCertificate ?: DeviceNetworkTLSPinFailureSPKIHashMismatch(),
        )
        DirectedNetworkErrorKind.NO_RESPONSE -> DeviceNetworkNoResponseError
        DirectedNetworkErrorKind.INVALID_RESPONSE -> DeviceNetworkInvalidResponseError
        DirectedNetworkErrorKind.UNEXPECTED -> DeviceNetworkUnexpectedError
    }
    return DeviceNetworkErrorResponse(error = error)
}

private fun parseCertificateEntry(line: String): PeerCertificateDescription? {
    val match = spkiHashPattern.find(line) ?: return null
    return PeerCertificateDescription(
        sha256Hash = match.groupValues[1],
        distinguishedName = match.groupValues[2].trim(),
    )
}
