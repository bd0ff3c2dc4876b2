/*
 * Finds Service entries in a loaded list by ID, picks an ordered subset without repeats, and
 * parses a service's accent color string into a Compose Color, using Color.Unspecified when it
 * can't.
 */
package fi.rallanix.ui.models

import androidx.compose.ui.graphics.Color
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID

fun List<Service>.details(service: ServiceID): Service? = firstOrNull { it.serviceId == service }

fun List<Service>.requireDetails(service: ServiceID): Service {
    return details(service) ?: error("No metadata loaded for ${service.value}")
}

fun List<Service>.requestedServices(
    requestedServices: List<ServiceID>,
    includeSandbox: Boolean = false,
): List<Service> {
    // An empty request means every loaded service, optionally with the sandbox.
    val ids = if (requestedServices.isEmpty()) {
        map { it.serviceId }
            .let { ids ->
                if (includeSandbox) {
                    ids + ServiceID.SANDBOX
                } else {
                    ids
                }
            }
    } else {
        requestedServices
    }

    val servicesById = associateBy { it.serviceId }

    // Keeps request order, drops repeats and skips IDs with no loaded service, so SANDBOX shows
    // only if loaded.
    return ids
        .distinct()
        .mapNotNull { serviceId -> servicesById[serviceId] }
}

val Service.color: Color
    get() = parseColor(accentColor)

fun parseColor(value: String): Color {
    val hex = value.removePrefix("#")
    val argb = when (hex.length) {
        // Six digits get an opaque alpha, so "#1A2B3C" becomes FF1A2B3C.
        6 -> "FF$hex"
        8 -> hex
        else -> return Color.Unspecified
    }

    // Non-hex characters make toLong throw, which yields Color.Unspecified.
    return runCatching {
        Color(
            argb.toLong(radix = 16)
        )
    }.getOrDefault(Color.Unspecified)
}

/** The loaded service records under the name the catalog loader reads them by. */
typealias ServiceMetadata = Service

/** A service's ID under the name the link screens read it by. */
val Service.serviceId: ServiceID
    get() = id
