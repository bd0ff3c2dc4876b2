/*
 * The native transport that SensitiveTransportClient calls, served by NativeTransportRuntime. The
 * WebSocket host and its pin are settings (rallanix.wsHost, rallanix.wsCertHash) whose defaults are
 * the built-in GeneratedApiConstants values.
 */
package fi.rallanix.session

import fi.rallanix.generated.GeneratedApiConstants

internal object SensitiveTransportNative {
    fun open(clientID: String, userAuthorizationToken: String): Long =
        NativeTransportRuntime.initialize(
            System.getProperty("rallanix.wsHost", GeneratedApiConstants.WS_HOST),
            System.getProperty("rallanix.wsCertHash", GeneratedApiConstants.WS_CERT_HASH),
            clientID,
            userAuthorizationToken,
        )

    fun close(handle: Long) = NativeTransportRuntime.shutdown(handle)

    // The runtime hands frames to the session itself, so there is never one to poll.
    fun receiveFrame(handle: Long): String = NativeTransportRuntime.pollFrame(handle).orEmpty()

    fun sendFrame(handle: Long, frameJson: String): Boolean = NativeTransportRuntime.pushFrame(handle, frameJson)
}
