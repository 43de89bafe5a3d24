package app.recyclerview.diff

/**
 * Parent of the UPI collect sheet, given the VPA the user entered.
 */
interface PremiumLossCallback {
    fun onVpaSubmitted(vpa: String)
}
