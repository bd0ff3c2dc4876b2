package session

/** Client id and user authorization token of a session. */
data class SessionCredentials(
    val clientID: String,
    val userAuthorizationToken: String,
)
