package app.core

/**
 * The UPI app or flow a payment goes through.
 */
enum class PaymentMethod2 {
    GOOGLE,
    COLLECT,
    PHONEPE,
    GPAY,
    PAYTM,
    BHIM,
    AMAZONPAY
}
