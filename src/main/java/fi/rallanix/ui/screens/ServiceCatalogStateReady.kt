/*
 * Catalog state holding a list of services; equality compares the lists element by element.
 */
package fi.rallanix.ui.screens

import app.dalbeza.ServiceCatalogState
import fi.rallanix.generated.http.models.Service

data class `ServiceCatalogState$Ready`(
    val catalog: List<Service>
) : ServiceCatalogState {
    // Printed under the short state name.
    override fun toString(): String = "Ready(catalog=$catalog)"
}
