/*
 * One payment option; by default it is enabled, not recommended, and its strings are empty.
 */
package com.network.eight.model

data class PaymentOptionsFirebase(
    val valueToShow: String = "",
    val recommended: Boolean = false,
    val enabled: Boolean = true,
    val paymentGateway: String = "",
)
