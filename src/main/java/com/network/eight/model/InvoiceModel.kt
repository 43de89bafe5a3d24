/*
 * Holds one invoice record and can return its amount rounded to two decimal places.
 */
package com.network.eight.model

import java.math.BigDecimal
import java.math.RoundingMode

data class InvoiceModel(
    val event: List<String>,
    val paymentGateway: String,
    val gst: Double,
    val subscriptionId: String,
    val total: Int,
    val created: Long,
    val user: String,
    val address: String,
    val email: String?,
    val transactionId: String,
    val recurringAmount: Int,
    val planName: String,
    val amount: Double,
    val expiryTime: String,
    val id: String,
    val phone: String?
) {
    /**
     * Leaves amount unchanged and returns a new rounded value on each call.
     */
    fun getRoundedAmount(): Double {
        // BigDecimal.valueOf uses the decimal string form of amount, so 2.675 stays 2.675,
        // which rounds to 2.68.
        val bd = BigDecimal.valueOf(amount)
        // HALF_UP rounds ties away from zero, so 2.345 becomes 2.35 while 2.344 becomes 2.34.
        val rounded = bd.setScale(2, RoundingMode.HALF_UP)
        // The result is the double closest to the two-decimal value.
        return rounded.toDouble()
    }
}
