/*
 * Draws one service as a full-width, clickable rounded card whose content comes from
 * ServiceTileContent. The selected flag drives both the fill color and a 2dp primary-colored
 * border. Every tap goes unchanged to onClick, so the caller owns the selection state.
 */
package fi.rallanix.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.nodes.ServiceTileContent
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.theme.candleSelectableCardBackground
import fi.rallanix.ui.theme.candleSelectedCardBackground

@Composable
fun ServiceTile(details: Service, selected: Boolean, onClick: () -> Unit) {
    val colorScheme = MaterialTheme.colorScheme
    // Both background colors are read from the current color scheme, so the tile follows theme
    // changes.
    val selectedCardBackground = if (selected) {
        colorScheme.candleSelectedCardBackground
    } else {
        colorScheme.candleSelectableCardBackground
    }

    val shape = RoundedCornerShape(18.dp)
    // Stays null when unselected, so the Card draws no border at all rather than a transparent
    // one.
    var borderStroke: BorderStroke? = null
    if (selected) {
        borderStroke = BorderStroke(2.dp, colorScheme.primary)
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = selectedCardBackground
        ),
        border = borderStroke
    ) {
        ServiceTileContent(service = details)()
    }
}
