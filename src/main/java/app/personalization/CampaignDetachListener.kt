/*
 * When the view leaves its window, removes the campaign's entry from CallbackDispatcher.callbacks;
 * attaching does nothing.
 */
package app.personalization

import android.view.View

internal class CampaignDetachListener(val campaignId: String) : View.OnAttachStateChangeListener {
    override
    fun onViewAttachedToWindow(v: View) {
    }

    override   fun onViewDetachedFromWindow(v: View) {
        CallbackDispatcher.callbacks.remove(this.campaignId)
    }
}
