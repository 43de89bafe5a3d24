/*
 * Groups a payment type and target app with the PhonePe device context.
 */
package com.network.eight.model

data class PaymentInstrument(
    val type: String,
    val targetApp: String,
    val deviceContext: PhonePeDeviceContext,
)
