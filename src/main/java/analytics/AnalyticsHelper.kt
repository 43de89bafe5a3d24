package analytics

import android.content.Context
import app.analytics.MixpanelTracker
import org.json.JSONObject

/** Sends the login prompt event (its "source" says where the prompt came from) to Mixpanel. */
object AnalyticsHelper {
    fun sendEvent(context: Context, properties: JSONObject) {
        MixpanelTracker.MixpanelInstanceProvider.getInstance(context).track("login_prompt", properties)
    }
}
