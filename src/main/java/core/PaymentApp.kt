package core

/**
 * The UPI app a Razorpay payment is handed to (by package name), or UPI_ID for a typed VPA.
 */
enum class PaymentApp(val packageName: String) {
    GPAY("com.google.android.apps.nbu.paisa.user"),
    PHONEPE("com.phonepe.app"),
    PAYTM("net.one97.paytm"),
    BHIM("in.org.npci.upiapp"),
    AMAZON_PAY("in.amazon.mShop.android.shopping"),
    UPI_ID("")
}
