/*
 * Fills a Compose state with the service catalog. It stops early when signed out, when a cached
 * list is given, or when no client exists. Otherwise it publishes Loading, then fetches and
 * publishes Ready or Error.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.ServiceMetadata
import fi.rallanix.ui.models.details
import fi.rallanix.ui.screens.ServiceCatalogState

object ServiceCatalogLoader {
    suspend fun load(signedIn: Boolean, cachedServices: List<ServiceMetadata>?, client: Candle.Client?, serviceCatalogState: MutableState<ServiceCatalogState?>, showSandbox: Boolean, enabledServices: List<ServiceMetadata>, serviceId: MutableState<ServiceID?>) {
        // Signed-out callers leave the catalog state exactly as it was.
        if (!signedIn) return
        if (cachedServices != null) {
            serviceCatalogState.value = ServiceCatalogState.Ready(cachedServices)
            return
        }
        if (client == null) {
            serviceCatalogState.value = ServiceCatalogState.Error("Candle SDK is not initialized.")
            return
        }
        // Loading is set before any network call, and the result below then replaces it.
        serviceCatalogState.value = ServiceCatalogState.Loading
        // Any exception from a fetch becomes Error with its message or a fixed fallback. On
        // success, a selected ID that details cannot find in the list is reset to null.
        serviceCatalogState.value = runCatching {
            // The whole catalog is fetched even with a service selected, so a selection it does not
            // list is cleared below.
            val services = client.getServicesCatalog()
            // Appends the sandbox service when it is enabled and the catalog lacks it.
            if (showSandbox && enabledServices.isEmpty() && services.details(ServiceID.SANDBOX) == null) services + client.getServiceMetadata(ServiceID.SANDBOX) else services
        }.fold(onSuccess = { services -> serviceId.value?.takeIf { id -> services.details(id) == null }?.let { serviceId.value = null }; ServiceCatalogState.Ready(services) }, onFailure = { throwable -> ServiceCatalogState.Error(throwable.message ?: "Failed to load supported services.") })
    }
}
