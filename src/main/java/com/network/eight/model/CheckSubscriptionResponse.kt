/*
 * Reports whether subscribed, and isSubscribed defaults to false when not given.
 */
package com.network.eight.model

data class CheckSubscriptionResponse(val isSubscribed : Boolean = false)
