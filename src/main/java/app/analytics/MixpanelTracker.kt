/*
 * Reports Mixpanel events and profile data. Each public method starts with
 * MixpanelInstanceProvider.getInstance, which re-registers super properties on every call, so
 * values such as event_time reflect that moment. Registered users are identified by their stored
 * user id; others keep Mixpanel's own distinct id. Most failures are logged rather than thrown.
 */
package app.analytics

import app.core.ConfigStore
import android.content.Context
import app.core.EncryptedPrefs
import app.core.Logger
import com.network.eight.R
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import com.mixpanel.android.mpmetrics.MixpanelAPI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object MixpanelTracker {

    object MixpanelInstanceProvider {
        fun getInstance(
            context: Context
        ): MixpanelAPI {
            val token = context.getString(R.string.mixpanel)
            // One shared instance per token and app context; none without the INTERNET permission
            val instance: MixpanelAPI? = MixpanelAPI.getInstance(context, token, true)
            val params = JSONObject()
            val currentTime = System.currentTimeMillis()
            // Formats as day, English short month, year and 12-hour time with AM or PM; on failure
            // event_time is sent as an empty string.
            val dateStr = try {
                SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(Date(currentTime))
            } catch (ex: Exception) {
                Logger.logException(ex)
                ""
            }
            params.put("event_time", dateStr)
            val userId = EncryptedPrefs.getUserId()
            params.put("application", "ANDROID")
            params.put("userRegistered", isUserRegistered())
            // An empty stored id means no known user, so distinct_id falls back to the id Mixpanel
            // generated and user_id is left out.
            if (userId.isNotEmpty()) {
                params.put("user_id", userId)
                params.put("distinct_id", userId)
            } else {
                params.put(
                    "distinct_id",
                    instance!!.distinctId
                )
            }
            instance!!.registerSuperProperties(params)
            return instance!!
        }
    }

    /**
     * Tracks an event with no properties of its own, so only the super properties go with it; any
     * exception, including one from getInstance, is logged and dropped.
     */
    fun trackMixpanelEvent(mContext: Context, eventName: String) {
        try {
            val mixpanelAPI = MixpanelInstanceProvider.getInstance(mContext)
            if (isUserRegistered()) {
                val distinctId = EncryptedPrefs.getUserId()
                mixpanelAPI.identify(
                    distinctId,
                    true
                )
            }
            Logger.log("TRACKING EVENT $eventName", "MIXPANEL")
            // Opted-out users are still identified above, but no event is recorded.
            if (!mixpanelAPI.hasOptedOutTracking()) {
                mixpanelAPI.track(eventName, null)
            }
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
    }

    /**
     * Pushes profile fields for registered users and the advertising id for everyone; getInstance
     * runs before the try, so its exceptions reach the caller.
     */
    fun syncUserProfile(mContext: Context) {
        val mixPanelAPI = MixpanelInstanceProvider.getInstance(mContext)
        try {
            // Phone comes from the logged-in user, else the stored contact value, else an empty
            // string.
            val userMobile = getLoggedInUserData()?.phone ?: (EncryptedPrefs.getString(
                "contact",
                null
            ) ?: "")
            val advertiseId = ConfigStore.getString("advertiseId", "")
            val people = mixPanelAPI.people

            if (isUserRegistered()) {
                val userId = EncryptedPrefs.getUserId()
                mixPanelAPI.identify(
                    userId,
                    true
                )
                // A missing name or email is sent as an empty string, while avatar is only set
                // when present.
                val name = getLoggedInUserData()?.getFullName(mContext) ?: ""
                // set takes the property name first and the value second.
                people.set(
                    "name",
                    name
                )
                val email = getLoggedInUserData()?.email ?: ""
                people.set(
                    "email",
                    email
                )
                people.set(
                    "userRegistered",
                    isUserRegistered()
                )
                people.set(
                    "phone",
                    userMobile
                )
                people.set(
                    "user_id",
                    userId
                )
                val profilePictureUrl = getLoggedInUserData()?.avatar
                if (profilePictureUrl != null) {
                    people.set(
                        "avatar",
                        profilePictureUrl
                    )
                }
            }
            // Set on every call, registered or not, using the advertising id kept in ConfigStore.
            people.set(
                "advertiseid",
                advertiseId
            )
            Logger.log(
                "ADVERTISING ID: $advertiseId MAPPED TO DISTINCT ID: ${mixPanelAPI.distinctId}",
                "ADVERTISING"
            )
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
    }

    /**
     * Links the stored advertising id to the current profile; with no stored id, or an empty one,
     * only the log line runs.
     */
    fun mapAdvertiseId(mContext: Context) {
        val mixpanelAPI = MixpanelInstanceProvider.getInstance(mContext)
        try {
            val advertisingId = EncryptedPrefs.getString(
                "advertiseId",
                ""
            )
            if (advertisingId?.isNotEmpty() == true) {
                // Registered users are identified by their user id; others re-identify with the id
                // Mixpanel already holds.
                var userId = if (isUserRegistered()) EncryptedPrefs.getUserId() else mixpanelAPI.distinctId
                mixpanelAPI.identify(
                    userId,
                    true
                )
                mixpanelAPI.people.set(
                    "advertiseid",
                    advertisingId
                )
            }
            Logger.log("NEW USER AD ID MAPPED to ${mixpanelAPI.distinctId}", "ADVERTISING")
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
    }
}
