/*
 * The service lookups of ServiceMetadata.kt called with the loaded list as the first argument, as
 * DalbeZaContent in app.dalbeza calls them.
 */
package fi.rallanix.ui.models

import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID

fun details(catalog: List<Service>, service: ServiceID): Service? = catalog.details(service)

/** [includeAll] adds the sandbox to an empty request. */
fun requestedServices(catalog: List<Service>, requested: List<ServiceID>, includeAll: Boolean): List<Service> =
    catalog.requestedServices(requested, includeAll)
