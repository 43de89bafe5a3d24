/*
 * Sends queued Mixpanel data now; getting the instance also re-registers super properties.
 */
package app.analytics

import android.content.Context

object MixpanelFlusher {

    fun flushMixpanel(mContext: Context) {
        val mixpanelAPI = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
        mixpanelAPI.flush()
    }

}
