package app.payment

/** Names the payment sheets pass to HomeActivity's paywall and payment navigation. */
object Constants {
    const val SCREEN_PRO_FEATURE_SHEET = "pro_feature_sheet"
    const val PAYWALL_TYPE_GLASS = "glass"
    const val PAY_MODE_RAZORPAY_COLLECT = "razorpay_collect"
}
