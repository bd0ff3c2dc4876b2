/*
 * Suspending contract for a transport that is opened with credentials, exchanges JSON frames, and
 * is then closed.
 */
package fi.rallanix.session

interface SensitiveTransport {
    suspend fun open(
        clientID: String,
        userAuthorizationToken: String,
    )

    suspend fun close()

    suspend fun pollFrame(): String?

    suspend fun pushFrame(frameJson: String): Boolean
}
