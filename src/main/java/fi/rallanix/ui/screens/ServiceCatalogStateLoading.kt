/*
 * Singleton catalog state with no data.
 */
package fi.rallanix.ui.screens

import app.dalbeza.ServiceCatalogState

object `ServiceCatalogState$Loading` : ServiceCatalogState {
    // Printed under the short state name, with a fixed hash.
    override fun toString(): String = "Loading"

    /**
     * A constant hash stays consistent with equals, because every equal value is this one
     * instance.
     */
    override fun hashCode(): Int = 1326575920

    override fun equals(other: Any?): Boolean =
        this === other || other is `ServiceCatalogState$Loading`
}
