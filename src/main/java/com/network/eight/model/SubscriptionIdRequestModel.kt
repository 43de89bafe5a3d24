/*
 * Bundles a subscriptionId with an optional appsflyerId and an ipAddress that defaults to
 * localIpv6Address() on each construction.
 */
package com.network.eight.model

import app.api.service.NetworkUtils.localIpv6Address

data class SubscriptionIdRequestModel(val subscriptionId: String, val appsflyerId: String? = null, val ipAddress: String? = localIpv6Address())
