package app.core

import com.network.eight.R

/**
 * A way to pay offered on the payment screens, in the order they are listed: a UPI app (by
 * package name, which is also PhonePe's target app), a typed UPI id (COLLECT), a card, or Google
 * Play. The Firestore PaymentOptionsTable row whose valueToShow is the title sets recommended,
 * enabled and paymentGateway at run time.
 */
enum class PaymentType(val title: String, val packageName: String? = null) {
    PHONEPE("PhonePe", "com.phonepe.app"),
    GPAY("Google Pay", "com.google.android.apps.nbu.paisa.user"),
    PAYTM("Paytm", "net.one97.paytm"),
    BHIM("BHIM", "in.org.npci.upiapp"),
    AMAZONPAY("Amazon Pay", "in.amazon.mShop.android.shopping"),
    COLLECT("UPI ID"),
    CARD("Card"),
    GOOGLE("Google");

    var recommended = false
    var enabled = true
    var paymentGateway = ""

    /** The entry's key, which the paywall's choice passes on ("PHONEPE" takes PhonePe's own path). */
    val key: String get() = name

    /** The option's icon in the payment lists. */
    val iconRes: Int get() = R.drawable.ic_payment_option
}

typealias PaymentMethod2 = PaymentType
