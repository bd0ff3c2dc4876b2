/*
 * The service chooser: a spinner while the catalog loads, the failure with a retry, or the
 * searchable grid of service tiles. ChooseService picks one of the three views from the catalog
 * state for the link sheet; DalbeZaContent in app.dalbeza calls the three views itself.
 */
package fi.rallanix.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.components.CandleLoadingSpinner
import fi.rallanix.ui.components.CandlePrimaryButton
import fi.rallanix.ui.components.CandleSecondaryButton
import fi.rallanix.ui.models.requestedServices
import fi.rallanix.ui.models.serviceId

/**
 * [services] are the IDs to list, in order, and an empty list means the whole catalog; the sandbox
 * service is listed only when SANDBOX is among them. Back in the list goes to [onDismiss] only when
 * the sheet [needsSelection], that is, when it may be dismissed; loading and failure always allow it.
 */
@Composable
fun ChooseService(
    services: List<ServiceID>?,
    serviceCatalogState: ServiceCatalogState,
    needsSelection: Boolean,
    retryServiceCatalog: () -> Unit,
    selectService: (Service) -> Unit,
    onDismiss: () -> Unit,
) {
    when (serviceCatalogState) {
        ServiceCatalogState.Loading -> ServiceCatalogLoadingView(isFullScreen = false, onBack = onDismiss)

        is ServiceCatalogState.Error -> ServiceCatalogErrorView(
            message = serviceCatalogState.message,
            isFullScreen = false,
            onDismiss = onDismiss,
            onRetry = retryServiceCatalog,
        )

        is ServiceCatalogState.Ready -> {
            var searchQuery by remember { mutableStateOf("") }
            val wanted = services.orEmpty()
            val sandbox = ServiceID.SANDBOX in wanted
            // A request of only the sandbox means the whole catalog with the sandbox in it.
            val listed = serviceCatalogState.catalog
                .requestedServices(wanted.takeUnless { it == listOf(ServiceID.SANDBOX) }.orEmpty(), sandbox)
                .filter { sandbox || it.serviceId != ServiceID.SANDBOX }
            ServiceListScreen(
                services = listed,
                searchQuery = searchQuery,
                onSearchQueryChange = { searchQuery = it },
                onDismiss = onDismiss.takeIf { needsSelection },
                isFullScreen = false,
                onServiceSelected = { id -> listed.firstOrNull { it.serviceId == id }?.let(selectService) },
            )
        }
    }
}

@Composable
fun ServiceCatalogLoadingView(isFullScreen: Boolean, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    ChooserColumn(isFullScreen) {
        CandleLoadingSpinner(modifier = Modifier.size(24.dp))
        Text("Loading services…", style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun ServiceCatalogErrorView(message: String, isFullScreen: Boolean, onDismiss: () -> Unit, onRetry: () -> Unit) {
    BackHandler(onBack = onDismiss)
    ChooserColumn(isFullScreen) {
        Text(message, style = MaterialTheme.typography.bodyMedium)
        CandlePrimaryButton(title = "Try Again", onClick = onRetry)
        CandleSecondaryButton(title = "Close", onClick = onDismiss)
    }
}

/**
 * Lists the services whose name holds the search text as a two-column grid of tiles showing their
 * logos; a tap reports the tile's service ID. Back goes to [onDismiss] when there is one.
 */
@Composable
fun ServiceListScreen(
    services: List<Service>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onDismiss: (() -> Unit)?,
    isFullScreen: Boolean,
    onServiceSelected: (ServiceID) -> Unit,
) {
    if (onDismiss != null) BackHandler(onBack = onDismiss)
    val shown = services.filter { it.displayName.contains(searchQuery.trim(), ignoreCase = true) }
    ChooserColumn(isFullScreen) {
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Search") },
            singleLine = true,
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(count = shown.size, contentType = ServiceItemLookup(ServiceGridContentType, shown)) { index ->
                ServiceGridItem(index, shown) { onServiceSelected(it.serviceId) }
            }
        }
    }
}

@Composable
private fun ChooserColumn(isFullScreen: Boolean, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = (if (isFullScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth()).padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
