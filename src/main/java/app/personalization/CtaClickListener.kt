/*
 * On click, finds the callback registered for the owner's campaign id and passes it that id, the
 * action URL and the "cta" param, or an empty string if it is absent; with no entry it only logs.
 */
package app.personalization

import android.util.Log
import android.view.View
import kotlin.jvm.internal.Ref

class CtaClickListener(
    val owner: WidgetBase,
    val actionURL: Ref.ObjectRef<kotlin.String?>,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val owner = owner
        val actionId = if (owner.data.params["cta"] != null) owner.data.params["cta"] as String else ""
        val campaignId = owner.campaignId!!
        // The URL is read from the shared Ref at click time.
        val deepLink = actionURL.element!!
        val callbacks = CallbackDispatcher.callbacks
        if (callbacks.containsKey(campaignId)) {
            val callback = callbacks[campaignId]
            if (callback != null) {
                callback.handle(campaignId, deepLink, actionId)
            }
        } else {
            Log.d("WECallbackDispatcher", "Error ")
        }
    }
}
