/*
 * Holds the two results of linking an account: the linked account itself, or a challenge response.
 */
package fi.rallanix.client

import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.LinkedAccount

sealed interface LinkAccountOutcome {
    data class Linked(val linkedAccount: LinkedAccount) : LinkAccountOutcome
    data class Challenge(val challenge: ChallengeRequestResponse) : LinkAccountOutcome
}
