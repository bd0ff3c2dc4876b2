/*
 * Shows a list of tappable challenge choices, one rounded surface for each type in the response,
 * under a short help text taken from the copy. Tapping a row first writes false into the shared
 * selectedState and then passes that row's ChallengeType to onSelect. By the time the caller's
 * callback runs, the flag is already cleared.
 */
package app.dalbeza

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.ui.models.ChallengeCopy
import fi.rallanix.ui.theme.candleActionRowBackground

/**
 * Holds the data and callbacks for one render. The caller owns selectedState, and this class only
 * writes it, never reads it.
 */
class ChallengeOptionsContent(
    private val copy: ChallengeCopy,
    private val response: ChallengeRequestResponse,
    private val selectedState: MutableState<Boolean>,
    private val onSelect: (ChallengeType) -> Unit
) {

    @Composable
    fun ChallengeOptionsLayout() {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = copy.helpDescription,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // Rows follow the order of response.challengeTypes. An empty list shows only the help
            // text.
            response.challengeTypes.forEach { type ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            selectedState.value = false
                            onSelect(type)
                        },
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.candleActionRowBackground
                ) {
                    // Each row receives the whole response along with its own type.
                    ChallengeOptionRow(
                        type,
                        response
                    )
                }
            }
        }
    }
}
