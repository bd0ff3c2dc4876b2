/*
 * Outcome of preparing a directed request: either a ready PreparedDirectedRequest, or a rejection
 * reason with optional detail.
 */
package fi.rallanix.session

sealed interface DirectedRequestPreparation {
    data class Success(
        val preparedRequest: PreparedDirectedRequest,
    ) : DirectedRequestPreparation

    data class Invalid(
        val reason: String,
        val detail: String? = null,
    ) : DirectedRequestPreparation
}
