/*
 * The rules the device session rests on: response chunking, the checks of prepareDirectedRequest
 * and the strictness of verifySpkiHash.
 */
package fi.rallanix.session

import fi.rallanix.generated.ws.models.DeviceConnectionFrame
import fi.rallanix.generated.ws.models.DeviceConnectionFrameHeaders
import fi.rallanix.generated.ws.models.DeviceNetworkRequest
import fi.rallanix.generated.ws.models.DeviceNetworkResponse
import fi.rallanix.generated.ws.models.DeviceNetworkSuccessResponse
import fi.rallanix.generated.ws.models.DeviceResponseChunkMessage
import fi.rallanix.generated.ws.models.Method
import fi.rallanix.network.GeneratedJson
import java.math.BigDecimal
import java.util.Base64
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DirectedRequestRulesTest {
    private val json = GeneratedJson.json

    @Test
    fun largeResponseIsSplitIntoOrderedFramesThatFitAndJoinBack() {
        // A 100,000-character body is far over one frame's limit, so buildChunkedResponseFrames
        // must split the serialized response.
        val payload = DeviceNetworkSuccessResponse(BigDecimal(200), emptyList(), "x".repeat(100_000))
        val id = UUID.randomUUID()
        val frames = buildChunkedResponseFrames(DeviceConnectionFrameHeaders("00-abc-def-01"), id, payload)

        assertTrue(frames.size > 1)
        val chunks = frames.map { frame ->
            assertTrue(frame.toByteArray().size <= 32768)
            val decoded = json.decodeFromString(DeviceConnectionFrame.serializer(), frame)
            // Every chunk repeats the trace headers and the request id, so each frame can be read
            // on its own.
            assertEquals("00-abc-def-01", decoded.headers.traceparent)
            (decoded.message as DeviceResponseChunkMessage).also { assertEquals(id, it.requestId) }.chunk
        }
        // Indexes run from 0 to n-1 in frame order, and each chunk's total is the frame count; for
        // example, three frames carry indexes 0, 1 and 2, each with total 3.
        assertEquals(frames.indices.toList(), chunks.map { it.index })
        assertTrue(chunks.all { it.total == frames.size })
        // The chunk data are pieces of one Base64 string; joined in index order and decoded, they
        // give the JSON of the whole DeviceNetworkResponse, equal to the payload.
        val joined = String(Base64.getDecoder().decode(chunks.joinToString("") { it.data }))
        assertEquals(payload, json.decodeFromString(DeviceNetworkResponse.serializer(), joined))
    }

    @Test
    fun onlyHttpsUrlsOnTheRequestedHostArePrepared() {
        // Builds a GET with no headers and an empty body, with "pin" as the last argument, for
        // host "bank.example" unless another host is given.
        fun prepare(resource: String, host: String = "bank.example") =
            prepareDirectedRequest(DeviceNetworkRequest(host, resource, emptyList(), Method.GET, "", "pin"))

        val ok = prepare("/accounts?x=1") as DirectedRequestPreparation.Success
        // A relative resource is resolved against https and the requested host, and the query is
        // kept.
        assertEquals("https://bank.example/accounts?x=1", ok.preparedRequest.request.url.toString())
        // Plain http is refused even on the right host, and https on another host is refused too;
        // both give "resource_url_invalid".
        assertEquals("resource_url_invalid", (prepare("http://bank.example/a") as DirectedRequestPreparation.Invalid).reason)
        assertEquals("resource_url_invalid", (prepare("https://evil.example/a") as DirectedRequestPreparation.Invalid).reason)
        // A requested host that carries a port fails even with a relative resource; only the
        // Invalid outcome is checked, not its reason.
        assertTrue(prepare("/a", host = "bank.example:8443") is DirectedRequestPreparation.Invalid)
        // "%%" is not valid Base64, so the body cannot be decoded and the POST is refused with
        // "body_decode_failed".
        assertEquals(
            "body_decode_failed",
            (prepareDirectedRequest(DeviceNetworkRequest("bank.example", "/a", emptyList(), Method.POST, "%%", "pin"))
                as DirectedRequestPreparation.Invalid).reason,
        )
    }

    @Test
    fun spkiHashMustMatchWhenStrict() {
        // In strict mode the check passes only when the two hashes are equal; with strict false, a
        // mismatch still returns true.
        assertTrue(verifySpkiHash("bank.example", "pinA", "pinA", strict = true))
        assertFalse(verifySpkiHash("bank.example", "pinA", "pinB", strict = true))
        assertTrue(verifySpkiHash("bank.example", "pinA", "pinB", strict = false))
    }
}
