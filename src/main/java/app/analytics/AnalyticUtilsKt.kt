/*
 * Sends each app analytics event to several trackers, and for most events it builds a separate
 * payload for each channel: a JSONObject for Mixpanel and the Kinesis stream, a HashMap for
 * EventTracker, WebEngageTracker and the AppsFlyer logger, and a Bundle for Firebase and Facebook.
 * Before each Mixpanel track the functions call identify with the stored user id whenever the user
 * is registered. Kinesis events go through sendKinesisEvent, which wraps the properties in a
 * shared envelope, and then through putRecordToKinesis, which sends them on an IO coroutine.
 * Failed Kinesis puts share one global failure counter under a lock: after three delayed retries
 * the record is written to Firestore. Playback-end trackers first normalise the listened duration
 * with calculatePositiveDuration, then add milestone events chosen by duration bucket.
 */
package app.analytics

import app.core.AppSession
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.core.ContentSource
import app.core.FollowLocation
import app.core.LoginType
import app.core.PaymentGateway
import app.core.PaymentMethod2
import app.core.PermissionStatus
import app.core.PlaybackEvent
import app.core.PlaybackEvent.LoadError
import app.core.PlaybackEvent.SongEnded
import app.core.ShareType
import app.core.StreamType
import app.core.EncryptedPrefs.getLoggedInUserFirstName
import app.core.EncryptedPrefs
import app.core.EncryptedPrefs.getUserId
import app.core.Logger2.info
import app.core.initKinesis
import app.core.kinesisClient
import app.core.Logger2.logError
import app.core.Logger2.logMessage
import app.firebase.firebaseAnalytics
import app.api.service.NetworkUtils.isNetworkConnected
import aws.sdk.kotlin.services.kinesis.model.PutRecordsRequest
import aws.sdk.kotlin.services.kinesis.model.PutRecordsRequestEntry
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.firestore.FirebaseFirestore
import com.network.eight.MyApplication
import com.network.eight.R
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.model.AudioData
import com.network.eight.model.TelveLixItem
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.ShareItemModel
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import com.network.eight.model.getLoggedInUserPremiumState
import com.network.eight.model.getLoggedInUserReferralCode
import com.network.eight.model.getLoggedInUserState
import com.webengage.sdk.android.User
import com.webengage.sdk.android.UserProfile
import com.webengage.sdk.android.WebEngage
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Counts consecutive failed Kinesis put responses across all events, not per record. Any record
 * that succeeds resets it to zero, so a success for one event also restores the retry budget of
 * another event that is still failing. Every read and write in this file happens inside
 * synchronized(kinesisFailureLock).
 */
var kinesisFailureCount: Int = 0
/**
 * Lock object for kinesisFailureCount. IO coroutines and main-looper retry callbacks can update
 * the counter at the same time, so each update is synchronized on this object.
 */
private val kinesisFailureLock = Any()
// Release builds write to the production stream
val kinesisStreamName: String = if ("release".equals("release", false)) "all-events-prod" else "all-events-test"

/**
 * Emits an event only when subscribed is true, and the coupon chooses which event. Example:
 * subscribed=true with coupon=null gives trial_started; subscribed=true with coupon="X" gives
 * first_subscription_purchased_wt; subscribed=false only logs NO SUBSCRIPTION EVENT. Nothing goes
 * to Kinesis.
 */
fun trackSubscriptionPurchase(
    mContext: Context,
    coupon: String?,
    subscribed: Boolean,
    audioData: AudioData?,
    title: String?,
    planName: String,
    planAmount: String,
    paymentType: PaymentMethod2,
    paymentGateway: PaymentGateway?,
    expiryDate: String,
    source: ContentSource
) {
    val event = if (subscribed) {
        if(coupon == null) "trial_started" else "first_subscription_purchased_wt"
    } else {
        null
    }
    if (event != null) {
        logMessage("EVENT $event $coupon", "ANALYTIC")
        val name = audioData?.name
        val genre = audioData?.secondaryGenre
        val paymentMethod = paymentType.name
        // A null gateway becomes "N/A" in every payload. Nullable coupon, title, name and genre
        // become empty strings, so no channel receives a null for these keys.
        val gatewayType: String = paymentGateway?.name ?: "N/A"
        val subMap = HashMap<String, Any>()
        subMap["plan"] = planName
        subMap["plan_price"] = planAmount
        subMap["plan_currency"] = "INR"
        subMap["payment_method"] = paymentMethod
        subMap["payment_gateway_type"] = gatewayType
        subMap["expiry_date"] = expiryDate
        subMap["source"] = source.name
        subMap["coupon_code"] = coupon ?: ""
        subMap["content_title"] = title ?: ""
        subMap["content_name"] = name ?: ""
        subMap["content_genre"] = genre ?: ""
        // The same map instance goes to EventTracker, WebEngageTracker and the AppsFlyer logger,
        // so all three get identical keys and values.
        EventTracker.trackEventWithMap(mContext, event, subMap)
        WebEngageTracker.trackWebEngageEvent(subMap, event)
        logWebEngageEvent(mContext, event, subMap)

            //FIREBASE
        val bundle = Bundle()
        bundle.putString("source", source.name)
        bundle.putString("plan", planName)
        bundle.putString("plan_price", planAmount)
        bundle.putString("plan_currency", "INR")
        bundle.putString("payment_method", paymentMethod)
        bundle.putString("payment_gateway_type", gatewayType)
        bundle.putString("expiry_date", expiryDate)
        bundle.putString("source", source.name)
        bundle.putString("content_title", title ?: "")
        bundle.putString("content_name", name ?: "")
        bundle.putString("content_genre", genre ?: "")
        bundle.putString("coupon_code", coupon ?: "")
        // One Bundle serves both Firebase and Facebook, so the two channels get the same
        // parameters.
        FirebaseEventLogger.logFirebaseEvent(bundle, event)
        FacebookEventLogger.logFacebookEvent(mContext,bundle,event)

        // Only trial_started reaches Mixpanel. The coupon-based purchase event is sent to the
        // other channels above but skips this block.
        if (event != "first_subscription_purchased_wt") {
            val subJson = JSONObject()
            subJson.put("source", source.name)
            subJson.put("plan", planName)
            subJson.put("plan_price", planAmount)
            subJson.put("plan_currency", "INR")
            subJson.put("payment_method", paymentMethod)
            subJson.put("payment_gateway_type", gatewayType)
            subJson.put("expiry_date", expiryDate)
            subJson.put("source", source.name)
            subJson.put("content_title", title ?: "")
            subJson.put("content_name", name ?: "")
            subJson.put("content_genre", genre ?: "")
            subJson.put("coupon_code", coupon ?: "")

            //MIXPANEL
            val mixpanel =
                MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
            // Identify runs before track so the event is attributed to the stored user id. For
            // unregistered users the event goes under whatever distinct id Mixpanel holds at that
            // moment.
            if (isUserRegistered()) {
                mixpanel.identify(getUserId(), true)
            }
            mixpanel.track(event, subJson)
        }
    }else{
        logMessage("NO SUBSCRIPTION EVENT", "ANALYTIC")
    }
}

/**
 * Reads the first name once and reuses it in every payload. The Mixpanel and Kinesis events share
 * one JSONObject holding only first_name.
 */
fun trackLogout(mContext: Context) {
    val userFirstName = getLoggedInUserFirstName()
    //MIXPANEL
    val properties = JSONObject()
    properties.put("first_name", userFirstName)
    val event = "logout"
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        mContext
    )
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(event, properties)

    //KINESIS
    sendKinesisEvent(properties, event, mContext)

    // WebEngage
    WebEngage.get().user().logout()

    val loginMap = hashMapOf<String, Any>(
        "first_name" to userFirstName,
    )
    EventTracker.trackEventWithMap(
        mContext, event,
        loginMap
    )

    logWebEngageEvent(mContext, event
        , loginMap)

    //FIREBASE
    val bundle = Bundle()
    bundle.putString("first_name", userFirstName)
    FirebaseEventLogger.logFirebaseEvent(bundle, event)

}

/**
 * Sends login_type as the LoginType enum name in every payload. Unlike trackRegistration, no
 * WebEngageTracker call is made here. Firebase and Facebook each get their own Bundle with the
 * same two keys.
 */
fun trackLogin(mContext: Context, loginType: LoginType) {
    val userFirstName = getLoggedInUserFirstName()

    //MIXPANEL
    val properties = JSONObject()
    properties.put("first_name", userFirstName)
    properties.put("login_type", loginType.name)
    val event = "login"
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        mContext
    )
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(event, properties)

    //KINESIS
    sendKinesisEvent(properties, event, mContext)

    val loginMap = hashMapOf<String, Any>(
        "first_name" to userFirstName,
        "login_type" to loginType.name,
    )
    EventTracker.trackEventWithMap(
        mContext, event,
        loginMap
    )

    logWebEngageEvent(mContext, event
        , loginMap)

    //FIREBASE
    val bundle = Bundle()
    bundle.putString("first_name", userFirstName)
    bundle.putString("login_type", loginType.name)
    FirebaseEventLogger.logFirebaseEvent(bundle, event)

    //FACEBOOK
    val fbBundle = Bundle()
    fbBundle.putString("first_name", userFirstName)
    fbBundle.putString("login_type", loginType.name)
    FacebookEventLogger
        .logFacebookEvent(mContext, fbBundle, event)

}

/**
 * Builds registration properties, adding fields from the optional login prompt JSON for Mixpanel
 * and Kinesis only. The other channels get only first name and login type.
 */
fun trackRegistration(
    mContext: Context,
    firstName: String,
    loginType: LoginType,
    loginPromptData: JSONObject?
) {
    //MIXPANEL
    val properties = JSONObject()
    properties.put("first_name", firstName)
    properties.put("login_type", loginType.name)
    // Trace: prompt data {"content_title":"T"} with no "source" key adds content_title, then
    // getString("source") throws. The catch logs the error, so source and login_prompt_data are
    // left out while content_title stays.
    if(loginPromptData != null) {
        try {
            if(loginPromptData.has("content_title")){
                val contentTitle = loginPromptData.getString("content_title")
                properties.put("content_title", contentTitle)
            }
            val source = loginPromptData.getString("source")
            properties.put("source", source)
            // The whole prompt object is nested under login_prompt_data, so every key the caller
            // put in it reaches Mixpanel and Kinesis.
            properties.put("login_prompt_data", loginPromptData)
        } catch (e: Exception) {
            logError(e)
        }
    }
    val event = "registration"
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        mContext
    )
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(event, properties)

    //KINESIS
    sendKinesisEvent(properties, event, mContext)

    val registrationMap = hashMapOf<String, Any>(
        "first_name" to firstName,
        "login_type" to loginType.name,
    )
    EventTracker.trackEventWithMap(
        mContext, event,
        registrationMap
    )

    // Registration goes to WebEngageTracker and also to AppsFlyer through logWebEngageEvent, so
    // one registration produces two separate sends from these two calls.
    WebEngageTracker.trackWebEngageEvent(registrationMap, event)

    logWebEngageEvent(mContext, event
        , registrationMap)

    //FIREBASE
    val bundle = Bundle()
    bundle.putString("first_name", firstName)
    bundle.putString("login_type", loginType.name)
    // The Facebook Bundle carries only login_type, while first_name is sent to Firebase alone.
    val fbBundle = Bundle()
    fbBundle.putString("login_type", loginType.name)

    //FACEBOOK
    FacebookEventLogger
        .logFacebookEvent(mContext, fbBundle, event)
    FirebaseEventLogger.logFirebaseEvent(bundle, event)

}


/**
 * Links the AppsFlyer customer id to the Mixpanel distinct id, then starts the AppsFlyer SDK with
 * the app id from resources.
 */
fun initAppsFlyer(mContext: Context) {
    logMessage("APPSFLYER START CALLED", "Appsflyer")
    // Reads the customer user id that AppsFlyer keeps in its properties under "AppUserId", so it
    // can be compared with the Mixpanel id.
    val currentUserId = AppsFlyerProperties.getInstance().getString("AppUserId")
    val newUserId = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext).distinctId
    logMessage("CURRENT APPSFLYER USER ID: $currentUserId", "APPSFLYER")
    val appsFlyer = MyApplication.appsFlyerLib
    // The id is set only when it is non-empty and differs from the stored one. Repeated launches
    // with an unchanged distinct id therefore only log the "already set" message.
    if (newUserId!!.isNotEmpty() && currentUserId != newUserId) {
        appsFlyer.setCustomerUserId(newUserId)
        logMessage(
            "USER ID SET FOR APPSFLYER $newUserId",
            "APPSFLYER"
        )
    } else {
        logMessage(
            "USER ID ALREADY SET FOR APPSFLYER!",
            "APPSFLYER"
        )
    }
    // start runs in both branches. The listener only logs success or failure, and nothing retries
    // a failed launch.
    appsFlyer.start(
        mContext,
        mContext.getString(R.string.apps_flyer_id),
        object : AppsFlyerRequestListener {
            override fun onSuccess() {
                logMessage("APPSFLYER Launched Successfully", "APPSFLYER")
            }
            override fun onError(errorCode: Int, errorDesc: String) {
                logMessage("Launch failed to be sent:\nErrorCode: $errorCode \nErrorDescription: $errorDesc", "APPSFLYER"
                )
            }
        })
}

/**
 * Wraps the caller's properties in the shared envelope shown in the block comment and hands it to
 * putRecordToKinesis, but only when the network check passes.
 */
fun sendKinesisEvent(data: JSONObject, eventName: String, mContext: Context) {
    try {
        /*
            object structure:
            {
                "event_id": String,
                "user_id": String,
                "appsflyer_id": String,
                "advertiseid": String,
                "userRegistered": Boolean,
                "application": "ANDROID",
                "event": String,
                "event_time": Long,
                "properties": JSONObject,
            }
         */
        val obj = JSONObject().apply {
            // Built from the user id and the wall-clock milliseconds. Example: user "u1" at millis
            // 1234 gives event_id "u1_1234".
            put("event_id" , "${getUserId()}_${System.currentTimeMillis()}")
            put("user_id" , getUserId())
            put("appsflyer_id" , AppsFlyerLib.getInstance().getAppsFlyerUID(mContext))
            put("userRegistered" , isUserRegistered())
            put("advertiseid" , AppSession.advertiseId)
            put("application" , "ANDROID")
            put("event" , eventName)
            // Calendar.timeInMillis is epoch milliseconds and does not depend on the Calendar's
            // time zone, so this value equals System.currentTimeMillis() taken at this moment.
            put("event_time", Calendar
                .getInstance(TimeZone.getTimeZone("UTC"))
                .timeInMillis)
            // data is stored by reference. putRecordToKinesis serialises later on a coroutine, so
            // the caller's edits to data after this call can still reach the stream.
            // trackContentEvent passes a copy for this reason.
            put("properties", data)
        }
        logMessage("KINESIS DATA $obj", "KINESIS")
        // When offline the event is only logged and dropped. Nothing is queued for a later send.
        if(isNetworkConnected(mContext)) {
            putRecordToKinesis(eventName, obj)
        }else{
            logMessage("NO NETWORK TO SEND KINESIS DATA", "KINESIS")
        }
    }catch(e: JSONException){
        e.printStackTrace()
    }
}


/**
 * Pushes the logged-in user's profile to Mixpanel, CleverTap, WebEngage and Firebase. It does
 * nothing when getLoggedInUserData returns null.
 */
fun Context.updateWebEngageUser() {
    val userEntity = getLoggedInUserData()
    if(userEntity != null) {

        info("User Entity Name ${userEntity.firstName} ${userEntity.lastName}")
        MixpanelTracker.syncUserProfile(this)
        // The "contact" preference wins. The entity's phone is used only when that lookup returns
        // null.
        val phone = EncryptedPrefs.getString("contact", "+911") ?: userEntity.phone ?: "+911"
        //CLEVERTAP
        val userMeta = HashMap<String, Any?>()
        userMeta["FirstName"] = userEntity.firstName
        userMeta["Name"] = userEntity.getFullName(this)
        userMeta["Email"] = userEntity.email ?: ""
        userMeta["Identity"] = userEntity.userId
        userMeta["MSG-push"] = true
        userMeta["MSG-whatsapp"] = true
        userMeta["Photo"] = userEntity.avatar.toString()
        if (phone.isNotEmpty()) {
            userMeta["Phone"] = phone
        }
        val cleverTap = CleverTapAPI.getDefaultInstance(this)
        // getDefaultInstance can return null, and in that case the profile push is skipped while
        // the WebEngage and Firebase updates still run.
        if (cleverTap != null) {
            cleverTap.pushProfile(userMeta)
        }

        logMessage("PHONE $phone", "USER")
        // WebEngage
        val user: User = WebEngage.get().user()
        // WebEngage login runs before setUserProfile so the profile below attaches to this user
        // id.
        user.login(userEntity.userId)

        //WebEngage
        user.setUserProfile(
            UserProfile.Builder()
                .setFirstName(userEntity.firstName)
                .setLastName(userEntity.lastName ?: "")
                .setEmail(userEntity.email ?: "")
                .setPhoneNumber(phone)
                .build()
        )

        //FIREBASE
        firebaseAnalytics.setUserId(userEntity.userId)
    }
}


/**
 * Returns the duration to report, or null when nothing should be reported. Examples with
 * totalDuration 180: limit 178 gives difference 2, which snaps to 180; limit 100 stays 100; limit
 * 200 is capped to 180; limit 0 gives null.
 */
fun calculatePositiveDuration(limit: Int, totalDuration: Int, id: String?): Int? {
    var positiveDuration: Int? = null
    // A non-positive limit or the "silent_audio" id yields null. trackContentEnded and
    // trackShortsEnded then send no analytics events.
    if(limit > 0 && id != "silent_audio"){
        positiveDuration = if (limit <= totalDuration) {
            // Snap to the full length when playback stopped within the last few seconds
            val difference = totalDuration - limit
            if (difference in 0..5) totalDuration else limit
        } else {
            totalDuration
        }
    }
    return positiveDuration
}

/**
 * Sends one JSON event to the stream asynchronously. Per-record failures go through the shared
 * counter, exceptions and a missing client lead to a delayed re-send, and records still failing
 * after three retries are written to Firestore.
 */
fun putRecordToKinesis(eventName: String, eventObject: JSONObject) {
    if(kinesisClient != null){
        // Each call starts a new IO coroutine that is not tied to any lifecycle, so the caller
        // returns at once and the send finishes in the background.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val rec = PutRecordsRequestEntry {
                    // The JSON is serialised here, inside the coroutine, not when the caller built
                    // the object.
                    data = eventObject.toString().toByteArray()
                    // The partition key is a constant, so every record maps to the same shard of
                    // the stream.
                    partitionKey = kinesisStreamName
                }
                // kinesisClient is read again here. If it became null after the outer check, the
                // block is skipped without sending or retrying.
                kinesisClient?.use { client ->
                    logMessage("PUTTING RECORD TO KINESIS $eventName", "KINESIS")
                    val response = client.putRecords(PutRecordsRequest {
                        streamName = kinesisStreamName
                        records = listOf(rec)
                    })
                    // The request holds a single entry and the response has one result per entry,
                    // so this list ends up with zero or one element.
                    val failedRecords = mutableListOf<PutRecordsRequestEntry>()
                    var errorCode: String? = null
                    var errorMessage: String? = null

                    // Failure is read per record: a request can succeed overall while a record
                    // carries an errorCode.
                    response.records.orEmpty().forEach { record ->
                        logMessage("RECORD RESPONSE ${record.errorMessage} :: ${record.errorCode}", "KINESIS")
                        if(record.errorCode != null) {
                            errorCode = record.errorCode
                            errorMessage = record.errorMessage
                            logMessage("RECORD FAILED $eventName $errorCode $errorMessage", "KINESIS")
                            failedRecords.add(rec)
                        }
                        else {
                            logMessage("RECORD SENT $eventName", "KINESIS")
                            // Any record that succeeds resets the shared budget to zero, for
                            // whichever event it belongs to.
                            synchronized(kinesisFailureLock) { kinesisFailureCount = 0 }
                        }
                    }
                    // failed records side effects
                    if (failedRecords.isNotEmpty()) {
                        //Resend failed records
                        synchronized(kinesisFailureLock) {
                        // Trace with no success in between: the first failure moves the count from
                        // 0 to 1 and schedules a retry; the second and third raise it to 2 and 3.
                        // At 3 the fourth failure goes to Firestore instead, so each event gets
                        // one original send plus three retries.
                        if (kinesisFailureCount < 3) {
                            kinesisFailureCount++
                            Handler(Looper.getMainLooper())
                                .postDelayed({
                                    // A retry re-sends the original eventObject, so it is
                                    // serialised again with whatever the object holds at that
                                    // moment.
                                    putRecordToKinesis(eventName, eventObject)
                                }, 1500)
                        } else {
                            //Store failed records to firestore
                            kinesisFailureCount = 0
                            try {
                                // errorCode and errorMessage come from the failing response record
                                // and can be null when Kinesis supplies no message.
                                val failedRecord = hashMapOf(
                                    "event_name" to eventName,
                                    "event_data" to eventObject.toString(),
                                    "error_code" to errorCode,
                                    "streamName" to kinesisStreamName,
                                    "error_message" to errorMessage
                                )
                                // Stored at app_errors/kinesis_errors/<stream name>/<auto id>.
                                // set() returns a task whose result is not observed, so the catch
                                // only covers errors thrown synchronously while building the call.
                                AppSession.firestore
                                    .collection("app_errors")
                                    .document("kinesis_errors")
                                    .collection(kinesisStreamName)
                                    .document()
                                    .set(failedRecord)
                            } catch (e: Exception) {
                                logError(e)
                            }
                        }
                        }
                    }else{
                        logMessage("FAILED RECORDS EMPTY", "KINESIS")
                        // An empty failure list, which includes a response with no records, also
                        // resets the counter.
                        synchronized(kinesisFailureLock) { kinesisFailureCount = 0 }
                    }
                }
            } catch(e: Exception){
                // Any exception in the send path is logged, the client is re-created and the same
                // event is re-sent after 400 ms. This path leaves kinesisFailureCount unchanged.
                logError(e)
                initKinesis()
                try {
                    Handler(Looper.getMainLooper()).postDelayed({
                        putRecordToKinesis(eventName, eventObject)
                    },400)
                } catch(e:Exception){
                    logError(e)
                }
            }
        }
    } else {
        // With no client, initKinesis is called and the event is re-sent 400 ms later. That
        // re-send passes through this same null check again.
        logMessage("KINESIS OBJECT IS NULL", "KINESIS")
        initKinesis()
        try {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    putRecordToKinesis(eventName, eventObject)
                }, 400
            )
        } catch(e:Exception){
            logError(e)
        }
    }
}

/**
 * Despite its parameter names, this sends the event and map only to AppsFlyer's logEvent. Any
 * exception is logged and swallowed, so an AppsFlyer failure does not stop the caller's later
 * channels.
 */
fun logWebEngageEvent(context: Context, event:String, map: HashMap<String, Any>) {
    try {
        MyApplication.appsFlyerLib.logEvent(
            context, event,
            map
        )
    } catch (exc: Exception) {
        logError(exc)
    }
}

/**
 * Sends only to Mixpanel and EventTracker. A null message becomes an empty string in both
 * payloads.
 */
fun trackPublishComment(
    mContext: Context,
    content: PublishedContentListItem,
    message: String?,
    commentType: String
) {
    val properties = JSONObject()
    // org.json's put removes the key when the value is null, so a null content name leaves
    // content_title out of the Mixpanel properties, while the EventTracker map gets "".
    properties.put("content_title", content.name)
    properties.put("content_title_id", content.id)
    properties.put("comment_message", message ?: "")
    properties.put("comment_type", commentType)
    val event = "publish_comment"
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        mContext
    )
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(event, properties)

    EventTracker.trackEventWithMap(
        mContext, event,
        hashMapOf<String, Any>(
            "content_title_id" to content.id,
            "content_title" to (content.name ?: ""),
            "comment_message" to (message ?: ""),
            "comment_type" to commentType
        )
    )
}

/**
 * Tracks app open for Mixpanel, AppsFlyer and Facebook. Caller tracking entries are copied into
 * each payload after the fixed keys.
 */
fun trackAppOpenSplash(mContext: Context, isNewIntent: Boolean = false, trackingMap: HashMap<String, String>? = null) {

    //MIXPANEL
    val properties = JSONObject()
    properties.put("user_id", getUserId())
    properties.put("isNewIntent", isNewIntent)
    if(trackingMap != null){
        for(entry in trackingMap){
            // Entries are put after user_id and isNewIntent, so a tracking key with the same name
            // overrides them. For example, trackingMap {"user_id":"x"} replaces the stored id with
            // "x".
            properties.put(entry.key, entry.value)
        }
    }
    val event = "app_open_splash"
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(event, properties)
    if(event.equals("app_open_splash")){
        val map = HashMap<String, Any>()
        map["user_id"] = getUserId()
        map["isNewIntent"] = isNewIntent
        if(trackingMap != null){
            for(entry in trackingMap){
                map[entry.key] = entry.value
            }
        }
        logWebEngageEvent(mContext, event
            , map)
        // The Facebook Bundle carries isNewIntent and the tracking entries but not user_id, and no
        // Firebase event is logged for app open.
        val fbBundle = Bundle()
        fbBundle.putBoolean("isNewIntent", isNewIntent)
        if(trackingMap != null){
            for(entry in trackingMap){
                fbBundle.putString(entry.key, entry.value)
            }
        }
        FacebookEventLogger
            .logFacebookEvent(mContext, fbBundle, event)
    }
}

/**
 * Uses the caller's eventName on every channel and in Kinesis. For a "followed" event that is not
 * a self-follow, a second Kinesis record is sent to trigger an in-app notification.
 */
fun trackFollow(mContext: Context, eventName: String, userId: String, userName: String, followLocation: FollowLocation) {
    val event = eventName

    // Create a JSON object to store additional properties
    val properties = JSONObject()
    properties.put("user_id", userId)
    properties.put("user_name", userName)
    properties.put("location", followLocation.name)

    // Get the Mixpanel instance with the provided context
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)

    // Identify the user if they are registered
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }

    // Track the event in Mixpanel
    mixpanel.track(event, properties)

    sendKinesisEvent(properties, event, mContext)

    // Ask the backend to notify the followed user, unless they followed themselves
    if(event == "followed" && userId != getUserId()){
        try{
            val properties = JSONObject()
            properties.put("sendTo",userId)
            properties.put("notificationType",event)
            // This envelope is built by hand and differs from sendKinesisEvent's: it uses
            // "created" instead of event_time, has no advertiseid, and its event field is
            // send_in_app_notification. putRecordToKinesis gets "followed", which it uses only in
            // logs and in any Firestore failure record.
            val obj = JSONObject().apply {
                put("event_id",getUserId()+"_"+System.currentTimeMillis())
                put("user_id",getUserId())
                put("application","ANDROID")
                put("appsflyer_id" , AppsFlyerLib.getInstance().getAppsFlyerUID(mContext))
                put("userRegistered",isUserRegistered())
                put("event","send_in_app_notification")
                put("created",Calendar
                    .getInstance(TimeZone.getTimeZone("UTC"))
                    .timeInMillis)
                put("properties",properties)
            }
            // Same rule as sendKinesisEvent: offline means the notification request is logged and
            // dropped.
            if(isNetworkConnected(mContext)) {
                putRecordToKinesis(event, obj)
            }else{
                logMessage("NO NETWORK TO SEND KINESIS NOTIFICATION DATA", "KINESIS")
            }
        }catch(e: JSONException){
            e.printStackTrace()
        }

    }

    // Follow events go to EventTracker and Firebase but not to WebEngageTracker or AppsFlyer.
    val weMap = HashMap<String, Any>()
    weMap["user_id"] = userId
    weMap["user_name"] = userName
    weMap["location"] = followLocation.name
    EventTracker.trackEventWithMap(mContext, event, weMap)

    // FIREBASE
    val bundle = Bundle()
    bundle.putString("user_id", userId)
    bundle.putString("user_name", userName)
    bundle.putString("location", followLocation.name)
    FirebaseEventLogger.logFirebaseEvent(bundle, event)
}

/**
 * Sends only the isNewIntent flag to EventTracker under the caller's event name.
 */
fun trackEventWithFlag(
    mContext: Context,
    eventName: String,
    isNewIntent: Boolean?
) {
    val map = HashMap<String, Any>()
    map["isNewIntent"] = isNewIntent!!
    EventTracker.trackEventWithMap(mContext, eventName, map)
}

//NOTIFICATION ANALYTICS -----
fun Context.trackNotificationClicked(
    data: InAppNotificationModel,
    content: String
) {
    // Logs a notification click to Mixpanel and EventTracker. The content string goes only into
    // the EventTracker map.
    val event = "app_notification_clicked"
    val notificationMessage = data.message
    val action = data.type
    val properties = JSONObject()
    properties.put("notificationMessage", notificationMessage)
    properties.put("notificationType", action)
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        this
    )

    if (isUserRegistered()) {
        mixpanel.identify(EncryptedPrefs.getUserId(), true)
    }
    mixpanel.track(event, properties)
    val eventPropertiesMap = HashMap<String, Any>()
    eventPropertiesMap["notificationMessage"] = notificationMessage
    // The notification type is stored under "new_field" in the EventTracker map but under
    // "notificationType" in the Mixpanel properties, so queries against the two channels must use
    // different keys.
    eventPropertiesMap["new_field"] = action
    eventPropertiesMap["data"] = content
    EventTracker.trackEventWithMap(this, event, eventPropertiesMap)
}

/**
 * Sends a bare event with no properties to Mixpanel's helper, EventTracker and Firebase. Firebase
 * gets null parameters.
 */
fun Context.trackEventAllChannels(eventName: String) {
    // MIXPANEL
    MixpanelTracker.trackMixpanelEvent(this, eventName)
    EventTracker.trackEvent(this, eventName)
    // FIREBASE
    firebaseAnalytics.logEvent(eventName, null)
}

/**
 * Logs the start of a payment to every channel except Kinesis. plan_price is an Int here, stored
 * with putInt in the Bundle, unlike the String price in trackSubscriptionPurchase.
 */
fun trackPaymentGatewayInitiated(
    mContext: Context,
    planName: String,
    planAmount: Int,
    paymentType: String,
    paymentGateway: String?,
    coupon: String?,
    title: String?,
    name: String?,
    genre: String?
) {
    // A null gateway becomes "N/A" in this map. The Bundle stores the raw null, and the Mixpanel
    // put drops the key.
    val subMap = hashMapOf<String, Any>(
        "plan" to planName,
        "plan_price" to planAmount,
        "payment_method" to paymentType,
        "payment_gateway_type" to (paymentGateway ?: "N/A"),
        "coupon_code" to coupon.orEmpty(),
        "content_title" to title.orEmpty(),
        "content_name" to name.orEmpty(),
        "content_genre" to genre.orEmpty()
    )
    val event = "payment_gateway_initiated"
    EventTracker.trackEventWithMap(mContext, event, subMap)
    WebEngageTracker.trackWebEngageEvent(subMap, event)
    // Calls AppsFlyer directly rather than through logWebEngageEvent, so an exception here is not
    // caught and stops the Firebase, Facebook and Mixpanel sends below.
    MyApplication.appsFlyerLib.logEvent(
        mContext, event,
        subMap
    )
    // FIREBASE
    val bundle = Bundle()
    bundle.putString("plan", planName)
    bundle.putInt("plan_price", planAmount)
    bundle.putString("payment_method", paymentType)
    bundle.putString("payment_gateway_type", paymentGateway)
    bundle.putString("coupon_code", coupon.orEmpty())
    bundle.putString("content_title", title.orEmpty())
    bundle.putString("content_name", name.orEmpty())
    bundle.putString("content_genre", genre.orEmpty())

    // One Bundle serves both Firebase and Facebook.
    FirebaseEventLogger.logFirebaseEvent(bundle, event)
    // FACEBOOK
    FacebookEventLogger.logFacebookEvent(mContext, bundle, event)
    //MIXPANEL
    val properties = JSONObject()
    properties.put("plan", planName)
    properties.put("plan_price", planAmount)
    properties.put("payment_method", paymentType)
    properties.put("payment_gateway_type", paymentGateway)
    properties.put("coupon_code", coupon ?: "")
    properties.put("content_title", title ?: "")
    properties.put("content_name", name ?: "")
    properties.put("content_genre", genre ?: "")

    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        mContext
    )
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(event, properties)
}

/**
 * Turns an Android permission name into an event name and reports the result to EventTracker,
 * Mixpanel (both people profile and event) and Firebase.
 */
fun trackPermissionResult(mContext: Context, permissionName: String, result: PermissionStatus) {
    val event = when (permissionName) {
        Manifest.permission.READ_PHONE_STATE -> {
            "phone_state_permission"
        }
        Manifest.permission.RECORD_AUDIO -> {
            "mic_permission"
        }
        Manifest.permission.BLUETOOTH_CONNECT -> {
            "bluetooth_permission"
        }
        Manifest.permission.POST_NOTIFICATIONS -> {
            "notification_permission"
        }
        // Both storage permissions map to one event, so their results can only be told apart by
        // the map key set below.
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE -> {
            "device_storage_permission"
        }
        Manifest.permission.READ_CONTACTS -> {
            "contact_permission"
        }
        Manifest.permission.CAMERA -> {
            "camera_permission"
        }
        else -> ""
    }

    val eventPropertiesMap = HashMap<String, Any>()
    // The key is the full permission string and the value is the PermissionStatus enum name.
    eventPropertiesMap[permissionName] = result.name
    EventTracker.trackEventWithMap(mContext, event, eventPropertiesMap)

    //MIXPANEL
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        mContext
    )
    try {
        // The people profile gets a property named after the result with the event name as its
        // value. For example, a camera result sets property <result name> = "camera_permission".
        val people = mixpanel.people
        if (isUserRegistered()) {
            mixpanel.identify(getUserId(), true)
        } else {
            // Unregistered users are re-identified with Mixpanel's current distinct id so the
            // people update has an identity to apply to.
            mixpanel.identify(mixpanel.distinctId, true)
        }
        people.set(result.name, event)
    } catch (e: Exception) {
        logError(e)
    }
    //MIXPANEL
    val properties = JSONObject()
    properties.put("permission", result.name)
    // A second lookup of the Mixpanel instance for the event itself, which carries only
    // "permission".
    val mixpanelProperties = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if (isUserRegistered()) {
        mixpanelProperties.identify(getUserId(), true)
    }
    mixpanelProperties.track(event, properties)

    //FIREBASE
    val MyFirebase = firebaseAnalytics
    // Sets the Firebase user id and default parameters on every call. Firebase attaches default
    // event parameters to all later events in the app, not only to this one.
    MyFirebase.setUserId(getUserId())
    val gPropertiesMap = Bundle()
    gPropertiesMap.putString("advertiseid", AppSession.advertiseId)
    gPropertiesMap.putString("user_id", getUserId())
    gPropertiesMap.putString("userRegistered", isUserRegistered().toString())
    gPropertiesMap.putString("application", "ANDROID")
    MyFirebase.setDefaultEventParameters(gPropertiesMap)
    val objEventPermission = Bundle()
    objEventPermission.putString("permission", result.name)
    MyFirebase.logEvent(event, objEventPermission)
}

/**
 * Reports the end of a playback: it broadcasts the raw limit, then, when a reportable duration
 * exists, sends published_content_ended, publish_content_paused unless playback ended or failed to
 * load, tuned_out, and milestone events chosen by duration.
 */
fun trackContentEnded(mContext: Context,
                      contentId: String, contentName:String, accessType: String,
                      banner: String?, behindPaywall: Boolean, deepLink: String?, genre: String?, primaryGenre: String?, parentName: String,
                      type: StreamType, duration: Int, limit: Int, totalDuration: Int, carouselName: String?,
                      serialNumber: Int?, reason: PlaybackEvent, isOffline: Boolean?) {
    mContext.apply {
        // The broadcast is restricted to this app's package and runs before the duration check, so
        // it fires even when no analytics follow, such as limit 0 or silent_audio.
        val intent = Intent("streamEnded")
        intent.setPackage(mContext.packageName)
        intent.putExtra("data", limit)
        mContext.sendBroadcast(intent)
    }
    val positiveDuration = calculatePositiveDuration(limit, totalDuration, contentId)
    if(positiveDuration != null) {
        logMessage("published_content_ended carousel: $carouselName SERIES: $parentName reason: $reason", "ANALYTIC")
        logMessage("positiveDuration: $positiveDuration :: totalDuration: $totalDuration", "ANALYTIC")

        // Kinesis published_content_ended gets the duration argument, not positiveDuration, placed
        // in that function's limit parameter. It also gets primaryGenre as its content_genre, and
        // nothing is sent for LoadError.
        trackContentEndedKinesis(mContext, contentId, accessType, behindPaywall, primaryGenre, type, duration, totalDuration, carouselName, serialNumber, reason)

        val properties = JSONObject()
        properties.put("content_name_id", contentId)
        properties.put("content_name", contentName)
        properties.put("content_title", parentName)
        // Null fields such as serialNumber, carouselName, genre, banner or deepLink are dropped
        // from the JSON by org.json's put.
        properties.put("serial_number", serialNumber)
        properties.put("behind_paywall", behindPaywall)
        properties.put("carouselName", carouselName)
        properties.put("content_type", type.name)
        properties.put("content_genre", genre)
        properties.put("leave_reason", reason.name)
        properties.put("duration", positiveDuration)
        properties.put("content_banner", banner)
        properties.put("userState", getLoggedInUserState() ?: "N/A")
        properties.put("content_deeplink", deepLink)
        properties.put("primaryGenre", primaryGenre)
        if(isOffline != null) properties.put("isOffline", isOffline)

        val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
        val event = "published_content_ended"
        if(isUserRegistered()) {
            mixpanel.identify(getUserId(), true)
        }
        mixpanel.track(event, properties)

        // Any reason other than SongEnded and LoadError counts as a pause, and that event reuses
        // the same properties.
        if (reason != SongEnded && reason != LoadError) {
            logMessage("publish_content_paused SERIES: $parentName duration: $limit reason ${reason.name}", "ANALYTIC")
            val pEvent = "publish_content_paused"
            val pauseMixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
            if(isUserRegistered()) {
                pauseMixpanel.identify(getUserId(), true)
            }
            pauseMixpanel.track(pEvent, properties)

        }

        // Map values have non-null defaults: -1 for a missing serial number, "N/A" for user state
        // and empty strings for text.
        val publishedContentEndedMap = HashMap<String, Any>()
        publishedContentEndedMap["duration"] = positiveDuration
        publishedContentEndedMap["content_name_id"] = contentId
        publishedContentEndedMap["content_name"] = contentName
        publishedContentEndedMap["content_banner"] = banner.orEmpty()
        publishedContentEndedMap["behind_paywall"] = behindPaywall
        publishedContentEndedMap["content_deeplink"] = deepLink.orEmpty()
        publishedContentEndedMap["content_title"] = parentName
        publishedContentEndedMap["serial_number"] = serialNumber ?: -1
        publishedContentEndedMap["content_genre"] = genre.orEmpty()
        publishedContentEndedMap["primaryGenre"] = primaryGenre.orEmpty()
        publishedContentEndedMap["content_type"] = type.name
        publishedContentEndedMap["leave_reason"] = reason.name
        publishedContentEndedMap["userState"] = getLoggedInUserState() ?: "N/A"
        publishedContentEndedMap["carouselName"] = carouselName.orEmpty()
        if(isOffline != null) publishedContentEndedMap["isOffline"] = isOffline

        EventTracker.trackEventWithMap(mContext, event, publishedContentEndedMap)
        WebEngageTracker.trackWebEngageEvent(publishedContentEndedMap, event)
        if (reason != SongEnded && reason != LoadError) {
            // The same map instance is passed on, so the paused event gets exactly the ended keys.
            val pceMap = publishedContentEndedMap
            EventTracker.trackEventWithMap(mContext, "publish_content_paused", pceMap)
        }

        val bundle = Bundle()
        bundle.putInt("duration", positiveDuration)
        bundle.putString("content_name_id", contentId)
        bundle.putString("content_name", contentName)
        bundle.putString("content_deeplink", deepLink)
        bundle.putString("content_title", parentName)
        bundle.putBoolean("behind_paywall", behindPaywall)
        bundle.putString("content_genre", genre)
        bundle.putInt("serial_number",serialNumber ?: -1)
        bundle.putString("primaryGenre", primaryGenre)
        bundle.putString("content_type", type.name)
        bundle.putString("userState", getLoggedInUserState() ?: "N/A")
        bundle.putString("carouselName", carouselName)
        bundle.putString("leave_reason", reason.name)
        if(isOffline != null) bundle.putBoolean("isOffline", isOffline)

        // Facebook gets only published_content_ended, never the paused event.
        FacebookEventLogger.logFacebookEvent(mContext, bundle, "published_content_ended")

        val firebaseBundle = Bundle()
        firebaseBundle.putInt("duration", positiveDuration)
        firebaseBundle.putString("content_name_id", contentId)
        firebaseBundle.putString("content_name", contentName)
        firebaseBundle.putString("content_deeplink", deepLink)
        firebaseBundle.putString("content_title", parentName)
        firebaseBundle.putBoolean("behind_paywall", behindPaywall)
        firebaseBundle.putString("content_genre", genre)
        firebaseBundle.putInt("serial_number",serialNumber ?: -1)
        firebaseBundle.putString("primaryGenre", primaryGenre)
        firebaseBundle.putString("content_type", type.name)
        firebaseBundle.putString("userState", getLoggedInUserState() ?: "N/A")
        firebaseBundle.putString("carouselName", carouselName)
        firebaseBundle.putString("leave_reason", reason.name)
        if(isOffline != null) firebaseBundle.putBoolean("isOffline", isOffline)

        FirebaseEventLogger.logFirebaseEvent(firebaseBundle, event)

        if (reason != SongEnded && reason != LoadError) {
            FirebaseEventLogger.logFirebaseEvent(firebaseBundle, "publish_content_paused")
        }

        //KINESIS
        val obj = JSONObject()
        obj.put("content_name_id", contentId)
        obj.put("content_type", type.name)
        obj.put("serial_number", serialNumber)
        obj.put("leave_reason", reason.name)
        obj.put("carouselName", carouselName)
        obj.put("accessType", accessType)
        obj.put("duration", positiveDuration)
        sendKinesisEvent(obj, "tuned_out", mContext)

        val eventProps = JSONObject()
        eventProps.put("content_name_id",contentId)
        eventProps.put("content_type",type.name)
        eventProps.put("serial_number",serialNumber)
        eventProps.put("leave_reason",reason.name)
        eventProps.put("carouselName",carouselName)
        eventProps.put("duration",positiveDuration)
        eventProps.put("content_name",contentName)
        eventProps.put("content_genre",genre)
        eventProps.put("content_banner", banner)
        eventProps.put("content_deeplink", deepLink)
        eventProps.put("content_title", parentName)
        eventProps.put("primaryGenre", primaryGenre)
        if(isOffline != null) eventProps.put("isOffline", isOffline)

        val mixpanelEvent = "tuned_out"
        val tunedOutMixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
        if(isUserRegistered()) {
            tunedOutMixpanel.identify(getUserId(), true)
        }
        tunedOutMixpanel.track(mixpanelEvent, eventProps)

        val tunedOutMap = HashMap<String, Any>()
        tunedOutMap["content_name_id"] = contentId
        tunedOutMap["content_name"] = contentName
        tunedOutMap["content_title"] = parentName
        tunedOutMap["content_type"] = type.name
        tunedOutMap["content_genre"] = genre.orEmpty()
        tunedOutMap["leave_reason"] = reason.name
        tunedOutMap["serial_number"] = serialNumber ?: -1
        tunedOutMap["primaryGenre"] = primaryGenre.orEmpty()
        tunedOutMap["duration"] = positiveDuration
        tunedOutMap["carouselName"] = carouselName.orEmpty()
        if(isOffline != null) tunedOutMap["isOffline"] = isOffline

        EventTracker.trackEventWithMap(mContext, "tuned_out", tunedOutMap)
        // The af_ keys are added after the EventTracker call, so the AppsFlyer tuned_out event and
        // the tuned_out milestone events below carry them.
        tunedOutMap["af_content_id"] = contentId
        tunedOutMap["af_content"] = contentName
        tunedOutMap["af_content_type"] = type.name
        logWebEngageEvent(mContext, "tuned_out", tunedOutMap)

        val tunedOutBundle = Bundle()
        tunedOutBundle.putString("content_name_id", contentId)
        tunedOutBundle.putString("content_name", contentName)
        tunedOutBundle.putString("content_title", parentName)
        tunedOutBundle.putString("content_type", type.name)
        tunedOutBundle.putString("content_genre", genre)
        tunedOutBundle.putString("leave_reason", reason.name)
        tunedOutBundle.putInt("serial_number", serialNumber ?: -1)
        tunedOutBundle.putString("primaryGenre", primaryGenre)
        tunedOutBundle.putInt("duration", positiveDuration)
        tunedOutBundle.putString("carouselName", carouselName)
        if(isOffline != null) tunedOutBundle.putBoolean("isOffline", isOffline)

        FirebaseEventLogger.logFirebaseEvent(tunedOutBundle, "tuned_out")

        val facebookBundle = Bundle()
        facebookBundle.putString("content_name_id",contentId)
        facebookBundle.putString("content_name", contentName)
        facebookBundle.putString("content_title", parentName)
        facebookBundle.putString("content_type", type.name)
        facebookBundle.putString("content_genre", genre)
        facebookBundle.putString("leave_reason", reason.name)
        facebookBundle.putInt("serial_number",serialNumber ?: -1)
        facebookBundle.putString("primaryGenre", primaryGenre)
        facebookBundle.putInt("duration", positiveDuration)
        facebookBundle.putString("carouselName",carouselName)
        if(isOffline != null) facebookBundle.putBoolean("isOffline", isOffline)

        // Example buckets: 150 and 299 give tuned_out_2_min, 300 or more gives tuned_out_5_min,
        // and under 120 gives no milestone.
        when {
            positiveDuration in 120..299 -> {
                FacebookEventLogger.logFacebookEvent(mContext, facebookBundle, "tuned_out_2_min")
                logWebEngageEvent(mContext, "tuned_out_2_min", tunedOutMap)
            }
            positiveDuration >= 300 -> {
                FacebookEventLogger.logFacebookEvent(mContext, facebookBundle, "tuned_out_5_min")
                logWebEngageEvent(mContext, "tuned_out_5_min", tunedOutMap)
            }
        }

        when {
            positiveDuration in 120..299 -> {
                logWebEngageEvent(mContext, "published_content_ended_2_min", publishedContentEndedMap)
                FirebaseEventLogger.logFirebaseEvent(firebaseBundle, "published_content_ended_2_min")

            }
            positiveDuration in 300..599 -> {
                logWebEngageEvent(mContext, "published_content_ended_5_min", publishedContentEndedMap)
                FirebaseEventLogger.logFirebaseEvent(firebaseBundle, "published_content_ended_5_min")
            }
            positiveDuration >= 600 -> {
                logWebEngageEvent(mContext, "published_content_ended_10_min", publishedContentEndedMap)
                FirebaseEventLogger.logFirebaseEvent(firebaseBundle, "published_content_ended_10_min")
            }
        }
    }
}

/**
 * Sends published_content_ended to Kinesis alone, with the given limit under "duration" and the
 * total length. A LoadError reason sends nothing.
 */
fun trackContentEndedKinesis(
    mContext: Context,
    contentId: String, accessType: String, behindPaywall: Boolean, genre: String?,
    type: StreamType, limit: Int, totalDuration: Int, carouselName: String?,
    serialNumber: Int?, reason: PlaybackEvent
) {
    val obj = JSONObject()
    obj.put("content_name_id", contentId)
    obj.put("serial_number", serialNumber)
    obj.put("carouselName", carouselName)
    obj.put("content_type", type.name)
    obj.put("behind_paywall", behindPaywall)
    obj.put("accessType", accessType)
    obj.put("content_genre", genre)
    obj.put("leave_reason", reason.name)
    if(reason != LoadError) {
        obj.put("duration", limit)
        obj.put("totalDuration", totalDuration)
        sendKinesisEvent(obj, "published_content_ended", mContext)
    }
}

/**
 * Logs entry into content. The whole body is in one try, so an exception from any channel skips
 * every channel after it and is only logged.
 */
fun trackContentEntered(
    mContext: Context,
    type: StreamType,
    title: String?,
    contentBanner: String?,
    deepLink: String?,
    contentSource: ContentSource?,
    primaryGenre: String?,
    contentTitleId: String?,
    carouselName: String?
) {
    try {
            //KINESIS
            val obj = JSONObject()
            // content_title_id is added only when non-null, in every payload, and the Kinesis
            // record carries just the id, source and carousel.
            if(contentTitleId != null) obj.put("content_title_id", contentTitleId)
            obj.put("content_source", contentSource?.name ?: "")
            obj.put("carouselName", carouselName)
            sendKinesisEvent(obj, "published_content_entered", mContext)

            val properties = JSONObject()
            if(contentTitleId != null) properties.put("content_title_id",contentTitleId)
            properties.put("content_source", contentSource?.name ?: "")
            properties.put("carouselName", carouselName)
            properties.put("content_title",title)
            properties.put("content_type", type.name)
            properties.put("content_banner", contentBanner)
            properties.put("content_deeplink", deepLink)
            properties.put("primaryGenre", primaryGenre)
            val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
            if(isUserRegistered()) {
                mixpanel.identify(getUserId(), true)
            }
            mixpanel.track("published_content_entered", properties)

            val entMap = HashMap<String, Any>()
            if(contentTitleId != null) entMap["content_title_id"] = contentTitleId
            entMap["content_title"] = title.orEmpty()
            entMap["content_type"] = type.name
            entMap["content_banner"] = contentBanner.orEmpty()
            entMap["content_deeplink"] = deepLink.orEmpty()
            entMap["primaryGenre"] = primaryGenre.orEmpty()
            entMap["content_source"] = contentSource?.name ?: ""
            entMap["carouselName"] = carouselName.orEmpty()

            EventTracker.trackEventWithMap(mContext, "published_content_entered", entMap)

            WebEngageTracker.trackWebEngageEvent(entMap, "published_content_entered")

            logMessage("SENDING published_content_entered name: $title SOURCE: $contentSource", "ANALYTICS")

            val bundle = Bundle()
            if(contentTitleId != null) bundle.putString("content_title_id", contentTitleId)
            bundle.putString("content_title", title)
            bundle.putString("content_deeplink", deepLink)
            bundle.putString("content_type", type.name)
            bundle.putString("primaryGenre", primaryGenre)
            bundle.putString("content_source", contentSource?.name ?: "")
            bundle.putString("carouselName", carouselName)

            FirebaseEventLogger.logFirebaseEvent(bundle, "published_content_entered")
    } catch (e: Exception) {
        logError(e)
    }
}

/**
 * Sends a content event to Kinesis with only the id and type, then adds name and title for
 * Mixpanel.
 */
fun trackContentEvent(mContext: Context, eventName: String, type: StreamType, title:String?, contentName: String, contentId: String) {
    //KINESIS
    val obj = JSONObject()
    obj.put("content_name_id", contentId)
    obj.put("content_type", type.name)
    // A copy is sent because sendKinesisEvent nests the object and serialises it later on a
    // coroutine. Without the copy, the content_name and content_title added next could leak into
    // the Kinesis record.
    sendKinesisEvent(JSONObject(obj.toString()), eventName, mContext)

    obj.put("content_name",contentName)
    obj.put("content_title",title)
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if(isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(eventName, obj)
    val weMap = HashMap<String, Any>()
    weMap["content_name_id"] = contentId
    weMap["content_name"] = contentName
    weMap["content_title"] = title.orEmpty()
    weMap["content_type"] = type.name
    EventTracker.trackEventWithMap(mContext, eventName, weMap)

    val bundle = Bundle()
    bundle.putString("content_name_id", contentId)
    bundle.putString("content_name", contentName)
    bundle.putString("content_title", title)
    bundle.putString("content_type", type.name)
    FirebaseEventLogger.logFirebaseEvent(bundle, eventName)

}

/**
 * For any content id except "silent_audio", emits both published_content_clicked and tuned_in on
 * Kinesis, Mixpanel, EventTracker and Firebase. It adds WebEngageTracker for the click and
 * AppsFlyer and Facebook for tuned_in.
 */
fun trackContentClicked(mContext: Context,
                        type: StreamType, parentId: String, banner: String?, deeplink: String?,behindPaywall: Boolean, parentName: String,
                        contentName: String, contentId: String, genre: String?, source: ContentSource,
                        serialNumber: Int?, primaryGenre: String?, carouselName: String?, isOffline: Boolean?) {
    if (contentId != "silent_audio") {
        //KINESIS
        val obj = JSONObject()
        obj.put("content_name_id", contentId)
        // The click record uses -1 for a missing serial number. The tuned_in record below puts the
        // raw value, which org.json drops when it is null.
        obj.put("serial_number", serialNumber ?: -1)
        obj.put("content_genre", genre)
        obj.put("behind_paywall", behindPaywall)
        obj.put("carouselName", carouselName)
        obj.put("content_source", source.name)
        sendKinesisEvent(obj, "published_content_clicked", mContext)

        val properties = JSONObject()
        properties.put("content_name_id", contentId)
        properties.put("content_name", contentName)
        properties.put("content_title", parentName)
        properties.put("behind_paywall", behindPaywall)
        properties.put("serial_number", serialNumber ?: -1)
        properties.put("content_genre", genre ?: "")
        properties.put("carouselName", carouselName)
        properties.put("content_source", source.name)
        properties.put("primaryGenre", primaryGenre)
        properties.put("content_banner", banner)
        // Premium and user state fall back to "N/A" when unknown.
        properties.put("premium_state", getLoggedInUserPremiumState() ?: "N/A")
        properties.put("content_deeplink", deeplink)
        properties.put("content_type", type.name)
        if(isOffline != null) properties.put("isOffline", isOffline)

        val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
        if(isUserRegistered()) {
            mixpanel.identify(getUserId(), true)
        }
        mixpanel.track("published_content_clicked", properties)

        val weMap = HashMap<String, Any>()
        weMap["content_name_id"] = contentId
        weMap["content_name"] = contentName
        weMap["content_type"] = type.name
        weMap["behind_paywall"] = behindPaywall
        weMap["content_genre"] = genre.orEmpty()
        weMap["content_banner"] = banner.orEmpty()
        weMap["content_deeplink"] = deeplink.orEmpty()
        weMap["primaryGenre"] = primaryGenre.orEmpty()
        weMap["content_title"] = parentName
        weMap["premium_state"] = getLoggedInUserPremiumState() ?: "N/A"
        weMap["userState"] = getLoggedInUserState() ?: "N/A"
        weMap["content_source"] = source.name
        weMap["serial_number"] = serialNumber ?: -1
        weMap["carouselName"] = carouselName.orEmpty()
        if(isOffline != null) weMap["isOffline"] = isOffline

        EventTracker.trackEventWithMap(mContext, "published_content_clicked", weMap)

        WebEngageTracker.trackWebEngageEvent(weMap, "published_content_clicked")

        val bundle = Bundle()
        bundle.putString("content_name_id", contentId)
        bundle.putString("content_name", contentName)
        bundle.putString("content_type", type.name)
        bundle.putString("content_deeplink", deeplink)
        bundle.putBoolean("behind_paywall", behindPaywall)
        bundle.putString("primaryGenre", primaryGenre)
        bundle.putString("content_genre", genre.orEmpty())
        bundle.putString("content_title", parentName)
        bundle.putString("premium_state", getLoggedInUserPremiumState() ?: "N/A")
        bundle.putString("userState", getLoggedInUserState() ?: "N/A")
        bundle.putInt("serial_number", serialNumber ?: -1)
        bundle.putString("carouselName", carouselName)
        bundle.putString("content_source", source.name)
        if(isOffline != null) bundle.putBoolean("isOffline", isOffline)

        FirebaseEventLogger.logFirebaseEvent(bundle, "published_content_clicked")

        // KINESIS

        val kinesisProps = JSONObject()
        kinesisProps.put("content_name_id", contentId)
        kinesisProps.put("serial_number", serialNumber)
        kinesisProps.put("carouselName", carouselName)
        kinesisProps.put("content_type", type.name)
        kinesisProps.put("content_source", source.name)
        sendKinesisEvent(kinesisProps, "tuned_in", mContext)

        val tunedIdProps = JSONObject()
        tunedIdProps.put("content_name_id", contentId)
        tunedIdProps.put("serial_number", serialNumber)
        tunedIdProps.put("carouselName", carouselName)
        tunedIdProps.put("content_type", type.name)
        tunedIdProps.put("content_source", source.name)
        tunedIdProps.put("content_name", contentName)
        tunedIdProps.put("content_banner", banner)
        tunedIdProps.put("content_deeplink", deeplink)
        tunedIdProps.put("content_title_id", parentId)
        tunedIdProps.put("content_title", parentName)
        tunedIdProps.put("content_genre",genre)
        tunedIdProps.put("primaryGenre",primaryGenre)
        if(isOffline != null) tunedIdProps.put("isOffline", isOffline)

        val mixpanelEvent = "tuned_in"
        val tunedInMixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
        if(isUserRegistered()) {
            tunedInMixpanel.identify(getUserId(), true)
        }
        tunedInMixpanel.track(mixpanelEvent, tunedIdProps)


        val tunedInMap = HashMap<String, Any>()
        tunedInMap["content_name_id"] = contentId
        tunedInMap["content_name"] = contentName
        tunedInMap["content_title_id"] = parentId
        tunedInMap["content_title"] = parentName
        tunedInMap["serial_number"] = serialNumber ?: -1
        tunedInMap["content_genre"] = genre.orEmpty()
        tunedInMap["primaryGenre"] = primaryGenre.orEmpty()
        tunedInMap["content_type"] = type.name
        tunedInMap["carouselName"] = carouselName.orEmpty()
        tunedInMap["content_source"] = source.name
        if(isOffline != null) tunedInMap["isOffline"] = isOffline

        EventTracker.trackEventWithMap(mContext, "tuned_in", tunedInMap)

        // af_ keys are added only after the EventTracker call, so they reach AppsFlyer only.
        tunedInMap["af_content_id"] = contentId
        tunedInMap["af_content"] = contentName
        tunedInMap["af_content_type"] = type.name
        logWebEngageEvent(mContext, "tuned_in", tunedInMap)

        val tunedInBundle = Bundle()
        tunedInBundle.putString("content_name_id", contentId)
        tunedInBundle.putString("content_name", contentName)
        tunedInBundle.putString("content_title_id", parentId)
        tunedInBundle.putString("content_title", parentName)
        tunedInBundle.putInt("serial_number", serialNumber ?: -1)
        tunedInBundle.putString("content_genre", genre.orEmpty())
        tunedInBundle.putString("primaryGenre", primaryGenre.orEmpty())
        tunedInBundle.putString("content_type", type.name)
        tunedInBundle.putString("carouselName", carouselName.orEmpty())
        tunedInBundle.putString("content_source", source.name)
        if(isOffline != null) tunedInBundle.putBoolean("isOffline", isOffline)

        val facebookBundle = Bundle()
        facebookBundle.putString("content_name_id", contentId)
        facebookBundle.putString("content_name", contentName)
        facebookBundle.putString("content_title_id", parentId)
        facebookBundle.putString("content_title", parentName)
        facebookBundle.putInt("serial_number", serialNumber ?: -1)
        facebookBundle.putString("content_genre", genre.orEmpty())
        facebookBundle.putString("primaryGenre", primaryGenre.orEmpty())
        facebookBundle.putString("content_type", type.name)
        facebookBundle.putString("carouselName", carouselName.orEmpty())
        facebookBundle.putString("content_source", source.name)
        if(isOffline != null) facebookBundle.putBoolean("isOffline", isOffline)

        FacebookEventLogger.logFacebookEvent(mContext, facebookBundle, "tuned_in")
        FirebaseEventLogger.logFirebaseEvent(tunedInBundle, "tuned_in")
    }
}

/**
 * Logs a subscribe toggle. The same properties object goes to Mixpanel and Kinesis, with isChecked
 * as the new state.
 */
fun trackPublishSubscribe(mContext: Context, isChecked: Boolean, data: PublishedContentListItem) {
    val properties = JSONObject()
    properties.put("content_title", data.name)
    properties.put("content_title_id", data.id)
    properties.put("isSubscribed", isChecked)
    val event = "publish_content_subscribe"
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(
        mContext
    )
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track(event, properties)

    //KINESIS
    sendKinesisEvent(properties, event, mContext)


    val weMap = HashMap<String, Any>()
    weMap["content_title"] = data.name ?: ""
    weMap["content_title_id"] = data.id
    weMap["isSubscribed"] = isChecked
    EventTracker.trackEventWithMap(mContext, event, weMap)

    val bundle = Bundle()
    bundle.putString("content_title", data.name)
    bundle.putString("content_title_id", data.id)
    bundle.putBoolean("isSubscribed", isChecked)
    FirebaseEventLogger.logFirebaseEvent(bundle, event)

}

/**
 * The channel key is added only for WhatsApp, and a missing referral code becomes "N/A". Only
 * Mixpanel and EventTracker are used.
 */
fun trackReferralInitiated(mContext: Context, isWhatsApp: Boolean) {
    val referralCode = getLoggedInUserReferralCode()
    val properties = JSONObject()
    properties.put("referral_code", referralCode ?: "N/A")
    if(isWhatsApp) properties.put("channel", "WHATSAPP")
    val mixpanelProperties = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if (isUserRegistered()) {
        mixpanelProperties.identify(getUserId(), true)
    }
    mixpanelProperties.track("referral_initiated", properties)

    val weMap = HashMap<String, Any>()
    weMap["referral_code"] = referralCode ?: "N/A"
    if(isWhatsApp) weMap["channel"] = "WHATSAPP"
    EventTracker.trackEventWithMap(mContext, "referral_initiated", weMap)
}

/**
 * A null title becomes "" in the map, null in the Bundle, and a missing key in the Mixpanel JSON.
 */
fun trackSearch(mContext: Context, genre: String?, title: String?) {
    val weMap = HashMap<String, Any>()
    weMap["search_term"] = title.orEmpty()
    weMap["search_genre"] = genre ?: ""
    EventTracker.trackEventWithMap(mContext, "searched", weMap)

    val weParams = Bundle()
    weParams.putString("search_term",title)
    weParams.putString("search_genre",genre ?: "")
    FirebaseEventLogger.logFirebaseEvent(weParams, "searched")

    val properties = JSONObject()
    properties.put("search_term",title)
    properties.put("search_genre",genre ?: "")

    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if(isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track("searched", properties)

}

/**
 * A null parent name is kept as null in the Bundle and dropped from the JSON, but becomes "" in
 * the map.
 */
fun trackShare(mContext: Context,shareData: ShareItemModel, shareMediumType: ShareType) {
    val weMap = HashMap<String, Any>()
    weMap["source"] = shareData.source
    weMap["content_title"] = shareData.parentName.orEmpty()
    weMap["content_name"] = shareData.childName.orEmpty()
    weMap["medium"] = shareMediumType.name
    EventTracker.trackEventWithMap(mContext, "share_clicked", weMap)

    val firebaseBundle = Bundle()
    firebaseBundle.putString("source", shareData.source)
    firebaseBundle.putString("content_title", shareData.parentName)
    firebaseBundle.putString("content_name", shareData.childName.orEmpty())
    firebaseBundle.putString("medium", shareMediumType.name)
    FirebaseEventLogger.logFirebaseEvent(firebaseBundle, "share_clicked")

    val properties = JSONObject()
    properties.put("source",shareData.source)
    properties.put("content_title",shareData.parentName)
    properties.put("content_name", shareData.childName.orEmpty())
    properties.put("medium", shareMediumType.name)

    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if(isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track("share_clicked", properties)

}

/**
 * Same flow as trackContentEnded for shorts, with content_type fixed to "Shorts". There is no
 * broadcast, tuned_out or milestone events, and nothing goes to WebEngageTracker or AppsFlyer.
 */
fun trackShortsEnded(
    mContext: Context,
    shortsData: TelveLixItem,
    limit: Int,
    totalDuration: Int,
    reason: PlaybackEvent
) {
    val positiveDuration = calculatePositiveDuration(limit, totalDuration, shortsData.id)
    if(positiveDuration != null) {
        logMessage(
            "published_content_ended TITLE: ${shortsData.title} duration: $limit reason ${reason.name}",
            "ANALYTIC"
        )

        val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
        val event = "published_content_ended"

        val properties = JSONObject()
        properties.put("content_title_id", shortsData.id)
        properties.put("content_title", shortsData.title)
        properties.put("content_name", shortsData.description)
        properties.put("content_type", "Shorts")
        properties.put("content_genre", shortsData.secondaryGenre)
        properties.put("duration", positiveDuration)
        properties.put("leave_reason", reason.name)
        // Kinesis is skipped for LoadError. properties is not changed after this call, so the
        // serialised record matches what was built.
        if (reason != LoadError) {
            properties.put("duration", positiveDuration)
            sendKinesisEvent(properties, event, mContext)
        }

        //MIXPANEL
        val mixpanelProperties = JSONObject()
        mixpanelProperties.put("content_title_id", shortsData.id)
        mixpanelProperties.put("content_title", shortsData.title)
        mixpanelProperties.put("content_name", shortsData.description)
        mixpanelProperties.put("content_type", "Shorts")
        mixpanelProperties.put("content_genre", shortsData.secondaryGenre)
        mixpanelProperties.put("duration", positiveDuration)
        mixpanelProperties.put("leave_reason", reason.name)
        val mixpanelEvent = "published_content_ended"
        if(isUserRegistered()) {
            mixpanel.identify(getUserId(), true)
        }
        mixpanel.track(mixpanelEvent, mixpanelProperties)

        // The paused event reuses the ended properties and excludes the same two reasons as
        // trackContentEnded.
        if (reason != SongEnded && reason != LoadError) {
            logMessage("publish_content_paused SHORT: ${shortsData.title} duration: $limit reason ${reason.name}", "ANALYTIC")
            val pauseEvent = "publish_content_paused"
            val pauseMixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
            if(isUserRegistered()) {
                pauseMixpanel.identify(getUserId(), true)
            }
            pauseMixpanel.track(pauseEvent, mixpanelProperties)
        }

        val map = HashMap<String, Any>()
        map["content_title_id"] = shortsData.id
        map["content_title"] = shortsData.title
        map["content_name"] = shortsData.description
        map["content_genre"] = shortsData.secondaryGenre
        map["content_type"] = "Shorts"
        map["leave_reason"] = reason.name
        map["duration"] = positiveDuration
        map["content_deeplink"] = shortsData.shortLink ?: ""
        EventTracker.trackEventWithMap(mContext, "published_content_ended", map)
        if (reason != SongEnded && reason != LoadError) {
            val pceMap = map
            EventTracker.trackEventWithMap(mContext, "publish_content_paused", pceMap)
        }

        //Facebook
        val fb = Bundle()
        fb.putString("content_title_id", shortsData.id)
        fb.putString("content_title", shortsData.title)
        fb.putString("content_name", shortsData.description)
        fb.putString("content_type", "Shorts")
        fb.putString("content_genre", shortsData.secondaryGenre)
        fb.putInt("duration", positiveDuration)
        fb.putString("leave_reason", reason.name)
        FacebookEventLogger.logFacebookEvent(mContext, fb, "published_content_ended")

        //Firebase
        val firebaseBundle = Bundle()
        firebaseBundle.putString("content_title_id", shortsData.id)
        firebaseBundle.putString("content_title", shortsData.title)
        firebaseBundle.putString("content_name", shortsData.description)
        firebaseBundle.putString("content_type", "Shorts")
        firebaseBundle.putString("content_genre", shortsData.secondaryGenre)
        firebaseBundle.putInt("duration", positiveDuration)
        firebaseBundle.putString("leave_reason", reason.name)
        FirebaseEventLogger.logFirebaseEvent(firebaseBundle, "published_content_ended")
        if (reason != SongEnded && reason != LoadError) {
            FirebaseEventLogger.logFirebaseEvent(firebaseBundle, "publish_content_paused")
        }
    }
}

/**
 * Sends splash_error to Mixpanel only, and only when both the message and the trigger code are
 * non-null.
 */
fun Context.trackSplashError(msg: String?, int: Int?) {
    if(msg != null && int != null) {
        val properties = JSONObject()
        properties.put("message", msg)
        properties.put("failure_trigger", int)
        val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(this)
        if (isUserRegistered()) {
            mixpanel.identify(EncryptedPrefs.getUserId(), true)
        }
        mixpanel.track("splash_error", properties)
    }
}

/**
 * Null method or gateway become empty strings. Only Mixpanel and EventTracker are used.
 */
fun trackSubscriptionError(
    mContext: Context,
    paymentMethod: String?,
    paymentGateway: String?,
    errorMessage: String
) {

    val properties = JSONObject()
    properties.put("payment_method", paymentMethod ?: "")
    properties.put("payment_gateway_type", paymentGateway ?: "")
    properties.put("failure_trigger", errorMessage)
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track("subscription_error", properties)

    val wData = HashMap<String, Any>()
    wData["payment_method"] = paymentMethod ?: ""
    wData["payment_gateway_type"] = paymentGateway ?: ""
    wData["failure_trigger"] = errorMessage
    EventTracker.trackEventWithMap(mContext, "subscription_error", wData)
}


/**
 * The map and JSON replace null fields with empty strings, while the Bundle leaves out any null
 * field entirely.
 */
fun trackSubscriptionOptionsScreen(
    mContext: Context,
    title: String?,
    name: String?,
    genre: String?,
    source: ContentSource
) {
    val weMap = HashMap<String, Any>()
    weMap["content_title"] = title.orEmpty()
    weMap["content_name"] = name ?: ""
    weMap["content_genre"] = genre ?: ""
    weMap["source"] = source.name
    WebEngageTracker.trackWebEngageEvent(weMap, "subscription_options_screen")
    EventTracker.trackEventWithMap(mContext, "subscription_options_screen", weMap)

    MyApplication.appsFlyerLib.logEvent(
        mContext, "subscription_options_screen",
        weMap
    )

    val bundle = Bundle()
    if (title != null) {
        bundle.putString("content_title", title)
    }
    if (name != null) {
        bundle.putString("content_name", name)
    }
    if (genre != null) {
        bundle.putString("content_genre", genre)
    }
    bundle.putString("source", source.name)
    FirebaseEventLogger.logFirebaseEvent(bundle, "subscription_options_screen")
    FacebookEventLogger.logFacebookEvent(mContext, bundle, "subscription_options_screen")

    val properties = JSONObject()
    properties.put("content_title", title.orEmpty())
    properties.put("content_name", name.orEmpty())
    properties.put("content_genre", genre.orEmpty())
    properties.put("source", source.name)
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track("subscription_options_screen", properties)
}

/**
 * Null method or gateway become "" in the map and JSON but are left out of the Bundle shared by
 * Firebase and Facebook.
 */
fun trackSubscriptionNotSuccess(
    mContext: Context,
    paymentMethod: String?,
    paymentGateway: String?,
    reason: String,
    inAppReason: Boolean
) {
    val properties = JSONObject()
    properties.put("payment_method", paymentMethod ?: "")
    properties.put("payment_gateway_type", paymentGateway ?: "")
    properties.put("failure_trigger", reason)
    properties.put("in_app_reason", inAppReason)
    val mixpanel = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
    if (isUserRegistered()) {
        mixpanel.identify(getUserId(), true)
    }
    mixpanel.track("subscription_not_success", properties)

    val wData = HashMap<String, Any>()
    wData["payment_method"] = paymentMethod ?: ""
    wData["payment_gateway_type"] = paymentGateway ?: ""
    wData["failure_trigger"] = reason
    wData["in_app_reason"] = inAppReason
    EventTracker.trackEventWithMap(mContext, "subscription_not_success", wData)

    // Called directly, so an AppsFlyer exception here stops the Firebase and Facebook sends below.
    MyApplication.appsFlyerLib.logEvent(
        mContext, "subscription_not_success",
        wData
    )

    val bundle = Bundle()
    if (paymentMethod != null) {
        bundle.putString("payment_method", paymentMethod)
    }
    if (paymentGateway != null) {
        bundle.putString("payment_gateway_type", paymentGateway)
    }
    bundle.putString("failure_trigger", reason)
    bundle.putBoolean("in_app_reason", inAppReason)
    FirebaseEventLogger.logFirebaseEvent(bundle, "subscription_not_success")
    FacebookEventLogger.logFacebookEvent(mContext, bundle, "subscription_not_success")
}
