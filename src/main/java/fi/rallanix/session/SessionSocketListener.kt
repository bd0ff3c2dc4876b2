/*
 * Receives OkHttp WebSocket callbacks and mirrors them onto a Session's socket, open and
 * connecting state. It signals a connecting thread through the shared latch and failure reference.
 * Incoming text frames are handed to the session's coroutine scope. When automatic reconnection is
 * enabled, failure and close start a reconnect loop, unless one is already active. The socket is
 * cleared only when it matches the callback's socket, so a later connection is left in place.
 */
package fi.rallanix.session

import fi.rallanix.network.peerPinDiagnostics
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import session.Session
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class SessionSocketListener(
    private val session: Session,
    private val latch: CountDownLatch,
    private val failure: AtomicReference<Throwable?>,
) : WebSocketListener() {
    override fun onOpen(
        webSocket: WebSocket,
        response: Response,
    ) {
        // The peer pin is logged only when at least one presented hash is reported.
        peerPinDiagnostics(response, session.certHash)?.let { diagnostics ->
            val presentedHash = diagnostics.presentedHashes.firstOrNull() ?: return@let
            NativeTransportRuntime.logDebug(
                "Sensitive websocket peer pin observed: " +
                    "expected=${diagnostics.expectedHash} presented=$presentedHash",
            )
        }
        session.socket = webSocket
        session.open = true
        synchronized(session.lock) {
            session.connecting = false
        }
        // The latch is released only after socket, open and connecting are set, so a waiter sees
        // the connected state.
        latch.countDown()
    }

    override fun onMessage(
        webSocket: WebSocket,
        text: String,
    ) {
        // Frames are processed in a coroutine instead of on the callback thread, so frames may be
        // handled concurrently.
        session.scope.launch {
            session.handleIncomingFrame(text)
        }
    }

    override fun onFailure(
        webSocket: WebSocket,
        t: Throwable,
        response: Response?,
    ) {
        NativeTransportRuntime.logWarn("Sensitive websocket failure: ${t.message}")
        // The failure is stored before the latch is released, so the waiting thread can read it.
        failure.set(t)
        session.open = false
        latch.countDown()
        synchronized(session.lock) {
            session.connecting = false
        }
        // The identity check stops a failure on an old socket from clearing a newer one.
        if (session.socket === webSocket) {
            session.socket = null
        }
        if (!session.autoReconnect) {
            return
        }
        val existing = session.reconnectJob
        // An active reconnect job is reused, so repeated failures never start a second loop.
        if (existing != null && existing.isActive) {
            return
        }
        session.reconnectJob =
            session.scope.launch {
                session.reconnectLoop()
            }
    }

    override fun onClosing(
        webSocket: WebSocket,
        code: Int,
        reason: String,
    ) {
        session.open = false
        if (session.socket === webSocket) {
            session.socket = null
        }
        // Answers the peer's close with the same code and reason.
        webSocket.close(code, reason)
    }

    override fun onClosed(
        webSocket: WebSocket,
        code: Int,
        reason: String,
    ) {
        // Unlike onFailure, this path does not release the latch or record a failure.
        session.open = false
        synchronized(session.lock) {
            session.connecting = false
        }
        if (session.socket === webSocket) {
            session.socket = null
        }
        if (!session.autoReconnect) {
            return
        }
        val existing = session.reconnectJob
        if (existing != null && existing.isActive) {
            return
        }
        session.reconnectJob =
            session.scope.launch {
                session.reconnectLoop()
            }
    }
}
