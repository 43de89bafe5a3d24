package app.recyclerview.diff

/**
 * Parent of the payment result screen, told when the result closes: true after a completed
 * payment, false to go back to the payment options.
 */
interface PaymentStateCallback {
    fun onResultVisibilityChanged(isVisible: Boolean)
}
