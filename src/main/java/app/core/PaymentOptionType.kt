package app.core

/**
 * Outcome of a payment attempt, as the payment sheets report it.
 */
enum class PaymentOptionType {
    SUCCESS,
    FAILURE,
    NO_PAYMENT
}

typealias PaymentStatus = PaymentOptionType
typealias FlowItem = PaymentOptionType
