/*
 * The link failures that end the flow on the error screen; unrecoverableLinkMessage gives each one
 * its text.
 */
package fi.rallanix.ui.models

enum class UnrecoverableLinkError {
    ChallengeNotFound,
    ChallengeUnsupported,
    InternalServerError,
    UnexpectedStatusCode,
    UserNotFound,
    UserNotAuthorized,
    SelectChallengeWrongState,
    ServiceAccountNotFound,
    AccountAlreadyLinked,
}
