/*
 * The service catalog's three states as the nested cases of one sealed type, so a when over it is
 * exhaustive and the cases compile to ServiceCatalogState$Error, $Loading and $Ready.
 */
package fi.rallanix.ui.screens

import fi.rallanix.generated.http.models.Service

sealed interface ServiceCatalogState {
    /*
     * Catalog failure state carrying a message; data-class equality and hashing compare only the
     * message.
     */
    data class Error(
        val message: String
    ) : ServiceCatalogState {
        // Printed under the short state name.
        override fun toString(): String = "Error(message=$message)"
    }

    /*
     * Singleton catalog state with no data.
     */
    object Loading : ServiceCatalogState {
        // Printed under the short state name, with a fixed hash.
        override fun toString(): String = "Loading"

        /**
         * A constant hash stays consistent with equals, because every equal value is this one
         * instance.
         */
        override fun hashCode(): Int = 1326575920

        override fun equals(other: Any?): Boolean =
            this === other || other is Loading
    }

    /*
     * Catalog state holding a list of services; equality compares the lists element by element.
     */
    data class Ready(
        val catalog: List<Service>
    ) : ServiceCatalogState {
        // Printed under the short state name.
        override fun toString(): String = "Ready(catalog=$catalog)"
    }
}
