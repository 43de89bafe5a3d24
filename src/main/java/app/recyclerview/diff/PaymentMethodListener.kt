package app.recyclerview.diff

/**
 * Parent of the payment method sheet, told when Google Play is chosen.
 */
interface PaymentMethodListener {
    fun onGooglePlaySelected()
}
