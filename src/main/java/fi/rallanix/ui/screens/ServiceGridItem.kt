/*
 * Renders the service at index as a ServiceTile in a lazy grid cell, with the tile's second
 * argument fixed to false.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.components.ServiceTile

@Composable
public fun LazyGridItemScope.ServiceGridItem(
    index: Int,
    items: List<Service>,
    onClick: (Service) -> Unit
): Unit {
    val service = items[index]
    ServiceTile(
        service,
        false,
        remember(onClick, service) { { onClick(service) } },
    )
}
