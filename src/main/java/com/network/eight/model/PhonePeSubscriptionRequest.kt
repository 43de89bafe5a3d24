package com.network.eight.model

/**
 * Only offerAmount has a default; the other three fields must always be supplied.
 */
data class PhonePeSubscriptionRequest(
    val subscription: PhonePeSubscriptionDetails,
    val offerAmount: Int? = null, // Optional field for offer amount
    val notes: Notes,
    val paymentInstrument: PaymentInstrument
)
