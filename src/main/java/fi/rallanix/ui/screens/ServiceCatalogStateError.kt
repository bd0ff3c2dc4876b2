/*
 * Catalog failure state carrying a message; data-class equality and hashing compare only the
 * message.
 */
package fi.rallanix.ui.screens

import app.dalbeza.ServiceCatalogState

data class `ServiceCatalogState$Error`(
    val message: String
) : ServiceCatalogState {
    // Printed under the short state name.
    override fun toString(): String = "Error(message=$message)"
}
