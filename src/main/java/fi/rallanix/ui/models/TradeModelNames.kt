/*
 * Model fields under the names the trade sheet reads them by: a service's name and logo, an
 * event's image, and a counterparty's name and logo (a user's avatar).
 */
package fi.rallanix.ui.models

import fi.rallanix.generated.http.models.EventAsset
import fi.rallanix.generated.http.models.MerchantCounterparty
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.UserCounterparty

internal val Service.name: String get() = displayName
internal val Service.logoUrl: String get() = logoURL
internal val EventAsset.imageUrl: String get() = imageURL
internal val MerchantCounterparty.logoUrl: String get() = logoURL
internal val UserCounterparty.logoUrl: String get() = avatarURL
internal val UserCounterparty.name: String get() = legalName
