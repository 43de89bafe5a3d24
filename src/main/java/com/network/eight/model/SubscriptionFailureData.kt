/*
 * Pairs a failure message with the PremiumState it belongs to.
 */
package com.network.eight.model

import app.core.PremiumState

data class SubscriptionFailureData(val message: String, val state: PremiumState)
