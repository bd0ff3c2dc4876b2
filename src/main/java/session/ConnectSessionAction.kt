/*
 * Invoking it connects the held session to the held target.
 */
package session

internal class ConnectSessionAction(
    private val session: Session,
    private val target: String,
) {
    suspend operator fun invoke() {
        session.connect(target)
    }
}
