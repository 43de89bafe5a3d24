/*
 * The terms of a recurring PhonePe subscription, with the device context attached.
 */
package com.network.eight.model

data class PhonePeSubscriptionDetails(
    val authWorkflowType: String,
    val amount: Int,
    val frequency: String,
    val recurringCount: Int,
    val deviceContext: PhonePeDeviceContext,
)
