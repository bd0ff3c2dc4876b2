/*
 * Sealed set of four states, so an exhaustive when over LinkFlowState must cover each one.
 */
package fi.rallanix.ui.models

import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.LinkedAccount

sealed interface LinkFlowState {
    /**
     * Disclaimer is a data-free singleton, while each other state wraps exactly one value.
     */
    data object Disclaimer : LinkFlowState

    data class Challenge(
        val challenge: ChallengeRequestResponse,
    ) : LinkFlowState

    data class Success(
        val linkedAccount: LinkedAccount,
    ) : LinkFlowState

    data class Error(
        val error: UiError,
    ) : LinkFlowState
}

/** The wrapped values under the names the link screens read them by. */
val LinkFlowState.Challenge.value: ChallengeRequestResponse
    get() = challenge

val LinkFlowState.Challenge.response: ChallengeRequestResponse
    get() = challenge

val LinkFlowState.Success.value: LinkedAccount
    get() = linkedAccount
