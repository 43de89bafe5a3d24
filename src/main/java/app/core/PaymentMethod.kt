package app.core

/**
 * How the user pays for a plan.
 */
enum class PaymentMethod {
    GOOGLE,
    UPI,
    CARD
}
