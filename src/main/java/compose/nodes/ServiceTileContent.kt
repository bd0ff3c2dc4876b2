/*
 * Builds the body of a service tile as a ColumnScope lambda, in which a full-width box centers the
 * service's icon with vertical padding.
 */
package compose.nodes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.components.ServiceIcon

fun ServiceTileContent(service: Service): @Composable ColumnScope.() -> Unit = {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp)
    ) {
        // The size argument and the size modifier are both 64 dp, so the icon lays out at one
        // size; adding 24 dp above and below makes the box 112 dp tall.
        ServiceIcon(service, 64.dp, modifier = Modifier.size(64.dp))
    }
}
