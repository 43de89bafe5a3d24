/*
 * Click callback: action 0 opens the fragment's subscription screen; any other value opens a
 * WhatsApp chat.
 */
package payment

import app.core.openWhatsAppChat

class MySubscriptionClickAction(private val fragment: MySubscriptionFragment, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> MySubscriptionFragment.openSubscriptionScreen(fragment)
            else -> fragment.mContext.openWhatsAppChat()
        }
    }
}
