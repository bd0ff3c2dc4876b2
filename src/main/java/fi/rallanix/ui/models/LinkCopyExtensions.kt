/*
 * The service-named link copy in LinkUiCopy.kt, reached as extensions on the Service, as the
 * detail content calls it.
 */
package fi.rallanix.ui.models

import fi.rallanix.generated.http.models.Service

internal fun Service.linkSuccessTitle(): String = linkSuccessTitle(this)

internal fun Service.linkErrorTitle(): String = linkErrorTitle(this)

internal fun Service.termsChallengeMessage(): String = termsChallengeMessage(this)
