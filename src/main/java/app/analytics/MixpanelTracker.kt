package app.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import app.core.ConfigStore
import app.core.Logger
import com.network.eight.R
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import logging.SdkLog
import metrics.AnalyticsEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

object MixpanelTracker {

    object MixpanelInstanceProvider {
        /**
         * Returns the shared instance for this token and application context, creating it on first
         * call, then re-registers the default properties every time.
         */
        fun getInstance(
            context: Context
        ): AnalyticsEvent {
            val token = context.getString(R.string.mixpanel)
            var instance: AnalyticsEvent? = null
            if (token != null) {
                val instances = AnalyticsEvent.instanceMap
                // One shared instance per token and application context
                synchronized(instances) {
                    val appContext = context.applicationContext
                    // Referrer prefs are loaded once and shared by every instance.
                    if (AnalyticsEvent.referrerPrefs == null) {
                        AnalyticsEvent.referrerPrefs = AnalyticsEvent.prefsLoader.load(
                            context,
                            "com.mixpanel.android.mpmetrics.ReferralInfo",
                            null
                        )
                    }
                    var contextInstances = instances[token]
                    if (contextInstances == null) {
                        contextInstances = HashMap()
                        instances[token] = contextInstances
                    }
                    instance = contextInstances[appContext]
                    // An instance is only created when the INTERNET permission is granted and
                    // package info is available; otherwise instance stays null.
                    if (instance == null) {
                        val packageManager = appContext.packageManager
                        val packageName = appContext.packageName
                        if (packageManager != null && packageName != null) {
                            if (packageManager.checkPermission(
                                    "android.permission.INTERNET",
                                    packageName
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                SdkLog.warn(
                                    "MixpanelAPI.ConfigurationChecker",
                                    "Package does not have permission android.permission.INTERNET - Mixpanel will not work at all!"
                                )
                                if (SdkLog.isLoggable(Log.INFO)) {
                                    Log.i(
                                        "MixpanelAPI.ConfigurationChecker",
                                        "You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"android.permission.INTERNET\" />"
                                    )
                                }
                            } else {
                                val newInstance =
                                    AnalyticsEvent(appContext, AnalyticsEvent.referrerPrefs, token)
                                AnalyticsEvent.registerLinkListeners(context, newInstance)
                                contextInstances[appContext] = newInstance
                                instance = newInstance
                            }
                        } else {
                            SdkLog.warn(
                                "MixpanelAPI.ConfigurationChecker",
                                "Can't check configuration when using a Context with null packageManager or packageName"
                            )
                        }
                    }
                    // Runs on every call, not only when an instance is created.
                    AnalyticsEvent.checkInboundLink(context)
                }
            }
            val params = JSONObject()
            val currentTime = System.currentTimeMillis()
            // Twelve-hour time with AM/PM; Locale.ENGLISH keeps month names and the marker in
            // English on any device locale.
            val dateStr = try {
                SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(Date(currentTime))
            } catch (ex: Exception) {
                Logger.logException(ex)
                ""
            }
            params.put("event_time", dateStr)
            val userId = ConfigStore.getUserId()
            params.put("application", "ANDROID")
            params.put("userRegistered", isUserRegistered())
            // distinct_id is the stored user id when present, otherwise the instance's own
            // distinct id.
            if (userId.isNotEmpty()) {
                params.put("user_id", userId)
                params.put("distinct_id", userId)
            } else {
                params.put(
                    "distinct_id",
                    instance!!.identity.getDistinctId()
                )
            }
            // Throws NullPointerException when no instance was created above.
            instance!!.registerDefaultProperties(params)
            return instance!!
        }
    }

    fun trackMixpanelEvent(mContext: Context, eventName: String) {
        try {
            val mixpanelAPI = MixpanelInstanceProvider.getInstance(mContext)
            // Registered users are identified first so the event is attributed to their user id.
            if (isUserRegistered()) {
                val distinctId = ConfigStore.getUserId()
                mixpanelAPI.identify(
                    distinctId,
                    true
                )
            }
            Logger.log("TRACKING EVENT $eventName", "MIXPANEL")
            // Events are dropped while tracking is disabled.
            if (!mixpanelAPI.isTrackingDisabled()) {
                mixpanelAPI.track(eventName, null)
            }
        } catch (ex: Exception) {
            // Any failure, including a null instance, is logged and not rethrown.
            Logger.logException(ex)
        }
    }

    fun syncUserProfile(mContext: Context) {
        // Outside the try, so exceptions from getInstance reach the caller.
        val mixPanelAPI = MixpanelInstanceProvider.getInstance(mContext)
        try {
            // Phone comes from logged-in user data, then the stored contact, then an empty string.
            val userMobile = getLoggedInUserData()?.phone ?: (ConfigStore.getString(
                "contact",
                null
            ) ?: "")
            val advertiseId = ConfigStore.getString("advertiseId", "")
            val people = mixPanelAPI.people

            // Profile fields are set only for registered users; advertiseid below is set for
            // everyone.
            if (isUserRegistered()) {
                val userId = ConfigStore.getUserId()
                mixPanelAPI.identify(
                    userId,
                    true
                )
                val name = getLoggedInUserData()?.getFullName(mContext) ?: ""
                // setProperty takes the value first and the property name second.
                people.setProperty(
                    name,
                    "name"
                )
                val email = getLoggedInUserData()?.email ?: ""
                people.setProperty(
                    email,
                    "email"
                )
                people.setProperty(
                    isUserRegistered(),
                    "userRegistered"
                )
                people.setProperty(
                    userMobile,
                    "phone"
                )
                people.setProperty(
                    userId,
                    "user_id"
                )
                val profilePictureUrl = getLoggedInUserData()?.avatar
                // A missing avatar is skipped rather than written as null.
                if (profilePictureUrl != null) {
                    people.setProperty(
                        profilePictureUrl,
                        "avatar"
                    )
                }
            }
            people.setProperty(
                advertiseId,
                "advertiseid"
            )
            Logger.log(
                "ADVERTISING ID: $advertiseId MAPPED TO DISTINCT ID: ${mixPanelAPI.identity.getDistinctId()}",
                "ADVERTISING"
            )
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
    }

    fun mapAdvertiseId(mContext: Context) {
        val mixpanelAPI = MixpanelInstanceProvider.getInstance(mContext)
        try {
            val advertisingId = ConfigStore.getString(
                "advertiseId",
                ""
            )
            // Nothing is identified or set when the stored ad id is null or empty; the log line
            // still runs.
            if (advertisingId?.isNotEmpty() == true) {
                // Unregistered users keep their current distinct id, so the ad id attaches to that
                // profile.
                var userId = if (isUserRegistered()) ConfigStore.getUserId() else mixpanelAPI.identity.getDistinctId()
                mixpanelAPI.identify(
                    userId,
                    true
                )
                mixpanelAPI.people.setProperty(
                    advertisingId,
                    "advertiseid"
                )
            }
            Logger.log("NEW USER AD ID MAPPED to ${mixpanelAPI.identity.getDistinctId()}", "ADVERTISING")
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
    }
}
