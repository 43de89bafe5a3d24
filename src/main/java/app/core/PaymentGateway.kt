package app.core

/**
 * Who takes the payment for a plan; stored under takenPaymentGateway by name.
 */
enum class PaymentGateway {
    GOOGLE_PLAY,
    RAZORPAY,
    PHONEPE
}
