package app.core

/**
 * Who bills a subscription; the names are the back end's values.
 */
enum class PaymentGateway {
    GOOGLE_PLAY,
    RAZORPAY,
    PHONEPE
}
