/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and turns data messages into local
 * notifications and database rows. onMessageReceived drops everything while no "userToken" is
 * stored. It forwards WebEngage messages to that SDK, ignores uninstall-tracking pings, and
 * otherwise dispatches on the numeric "type" field. Type 2 builds a notification with a downloaded
 * image through showRichNotification, while types 0 and 1 are deduplicated, stored through
 * NotificationDao and then posted by the companion's showNotification. Both posting paths draw IDs
 * from nextNotificationId, which keeps a sorted list of IDs held by this service instance, and
 * both register the same channel before notifying.
 */
package com.network.eight.firebase

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.network.eight.MyApplication
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.AppNotificationData
import com.network.eight.database.entity.EightNotificationEntity
import com.network.eight.database.entity.NotificationContent
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import com.webengage.sdk.android.WebEngage
import app.core.EncryptedPrefs
import app.core.Logger2.log
import app.core.Logger2.logException
import app.core.Logger2.logInfo
import app.core.PermissionUtils.hasPermission
import app.database.dao.NotificationDao
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import push.ConsumerAdapter

/**
 * The handed-out notification IDs live only in memory on this service instance, so their
 * bookkeeping is lost when the instance is destroyed.
 */
@Suppress("PrivatePropertyName")
class MyFirebaseMessagingService : FirebaseMessagingService() {

    // Picks a random ID below 1000, stepping past the IDs already in use.
    @Synchronized
    private fun nextNotificationId(): Int {
        // The bound shrinks by the number of used IDs, so the draw selects the r-th unused ID
        // rather than a raw number. Random.nextInt needs a positive bound, so this relies on fewer
        // than 1000 recorded IDs.
        var id = Random.nextInt(1000 - notificationIds.size)
        // Walks the ascending list, and each used ID at or below the candidate pushes it up by
        // one. Example with used [3, 5] and a draw of 4: 4 ≥ 3 gives 5, then 5 ≥ 5 gives 6, so 6
        // is returned. That is the fifth free value after 0, 1, 2 and 4.
        for (usedId in notificationIds) {
            if (id < usedId) {
                break
            }
            id++
        }
        // Inserting at the count of smaller IDs keeps the list ascending, which the early break
        // depends on. IDs are never removed here, so each stays reserved for the life of this
        // instance.
        notificationIds.add(notificationIds.count { it < id }, id)
        return id
    }

    private val notificationIds: ArrayList<Int> by lazy { arrayListOf<Int>() }

    /**
     * Inside message.apply, `this` is the RemoteMessage, so service members are reached through
     * this@MyFirebaseMessagingService.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // Check if message contains a data payload.
        message.apply {
            "From: $from".log(tag = TAG)
            //Log message body and image, if available
            notification?.apply {
                "Message Notification Body: $body : $title : $imageUrl".log(tag = TAG)
            }
            // Nothing below runs unless the encrypted "userToken" value is non-empty; messages
            // arriving before then are only logged.
            if (!EncryptedPrefs.getString("userToken").isNullOrEmpty()) {
                //Log data payload, if available
                if (data.isNotEmpty()) {

                    try {
                        // Messages whose "source" is "webengage" go only to the WebEngage SDK and
                        // never reach the type dispatch or ConsumerAdapter.
                        if (data.containsKey("source") && "webengage" == data.getOrDefault(
                                "source",
                                null
                            )
                        ) {
                            WebEngage.get().receive(data)
                        } else if (data.containsKey("af-uinstall-tracking")) {
                            // Non-local return out of onMessageReceived, so messages carrying the
                            // "af-uinstall-tracking" key are dropped without any notification or
                            // forwarding.
                            return
                        } else {
                            try {
                                // Lazily creates the shared database instance.
                                val database = EightDatabase.instance
                                    ?: synchronized(EightDatabase.lock) {
                                        // Checked again inside the lock, so two threads that both
                                        // saw null before locking still build only one database.
                                        EightDatabase.instance
                                            ?: EightDatabase.buildDatabase(applicationContext).also {
                                                EightDatabase.instance = it
                                            }
                                    }
                                val notificationDao: NotificationDao =
                                    database.getContinueListeningDao()

                                "Message data payload: $data type: ${
                                    data.getOrDefault(
                                        "type",
                                        null
                                    )?.toInt()
                                }".log(tag = TAG)
                                // A missing "type" skips the when block. A non-numeric one makes
                                // toInt throw NumberFormatException, which the inner catch logs,
                                // and that also skips ConsumerAdapter. Types other than 0, 1 and 2
                                // pass through the when with no effect.
                                data.getOrDefault("type", null)?.toInt()?.let { type ->
                                    when (type) {
                                        2 -> {
                                            // Round-trips the string map through JSON so Gson can
                                            // fill NotificationContent fields whose names match
                                            // payload keys; keys with no matching field are
                                            // ignored.
                                            val notificationJsonData =
                                                Gson().fromJson<NotificationContent?>(
                                                    Gson().toJson(data),
                                                    NotificationContent::class.java
                                                )
                                            "DAILY EPISODE DATA $notificationJsonData".log(tag = "NOTIFICATION")
                                            // This path needs the message's notification block, so
                                            // a data-only type 2 message posts nothing. Title and
                                            // body default to empty strings, and the event time
                                            // falls back to the current clock.
                                            notification?.let { notificationPayload ->
                                                val notificationData = AppNotificationData(
                                                    notificationTitle = notificationPayload.title ?: "",
                                                    notificationMessage = notificationPayload.body ?: "",
                                                    data = notificationJsonData,
                                                    notificationType = type,
                                                    timeStamp = notificationPayload.eventTime
                                                        ?: System.currentTimeMillis(),
                                                )
                                                if (
                                                    this@MyFirebaseMessagingService.hasPermission(
                                                        Manifest.permission.POST_NOTIFICATIONS
                                                    )
                                                ) {
                                                    // submit(300, 100) requests a 300×100 bitmap, and
                                                    // futureTarget.get() blocks this thread until it
                                                    // loads. A failed load throws from get(), and the
                                                    // inner catch logs it, so nothing is shown and
                                                    // ConsumerAdapter is skipped.
                                                    val futureTarget = Glide
                                                        .with(this@MyFirebaseMessagingService)
                                                        .asBitmap()
                                                        .load(notificationPayload.imageUrl)
                                                        .submit(300, 100)
                                                    showRichNotification(
                                                        futureTarget.get(),
                                                        notificationData
                                                    )
                                                } else {
                                                    "NOTIFICATION PERMISSION MISSING".log(tag = "NOTIFICATION")
                                                }
                                            }
                                        }
                                        0 -> {
                                            // Maps the payload onto EightNotificationEntity.
                                            // exists(timeStamp, id) runs synchronously, so a
                                            // repeat delivery with the same pair is only logged as
                                            // a duplicate.
                                            val newEpisodeData = Gson().fromJson(
                                                Gson().toJson(data),
                                                EightNotificationEntity::class.java
                                            )
                                            if (!notificationDao.exists(
                                                    newEpisodeData.timeStamp,
                                                    newEpisodeData.id
                                                )
                                            ) {
                                                // Message and title come from string resources and
                                                // overwrite any values the payload carried under
                                                // those keys.
                                                newEpisodeData.message =
                                                    applicationContext.getString(
                                                        R.string.new_episodes_notification_message,
                                                        newEpisodeData.firstName,
                                                        newEpisodeData.name,
                                                    )
                                                newEpisodeData.title =
                                                    applicationContext.getString(
                                                        R.string.new_episode_notification_title,
                                                        newEpisodeData.name
                                                    )
                                                logInfo("NOTIFICATION DATA: $newEpisodeData")
                                                // The insert runs on an IO coroutine that outlives
                                                // this call. Its returned row ID becomes the intent
                                                // extra of the posted notification, so posting has
                                                // to wait until the insert finishes.
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    val insertedId = notificationDao.insert(newEpisodeData)
                                                    launch(Dispatchers.Main) {
                                                        // Permission is checked only after the row is
                                                        // stored, so without POST_NOTIFICATIONS the entry is
                                                        // saved but not shown.
                                                        if (
                                                            !this@MyFirebaseMessagingService.hasPermission(
                                                                Manifest.permission.POST_NOTIFICATIONS
                                                            )
                                                        ) {
                                                            return@launch
                                                        } else {
                                                            Companion.showNotification(
                                                                this@MyFirebaseMessagingService,
                                                                insertedId,
                                                                newEpisodeData
                                                            )
                                                        }
                                                    }
                                                }
                                            } else {
                                                logInfo("DUPLICATE NOTIFICATION $newEpisodeData")
                                            }
                                        }
                                        1 -> {
                                            // Same flow as type 0; only the string resources
                                            // differ, and here the title takes no format
                                            // arguments.
                                            val newEpisodeData = Gson().fromJson(
                                                Gson().toJson(data),
                                                EightNotificationEntity::class.java
                                            )
                                            if (!notificationDao.exists(
                                                    newEpisodeData.timeStamp,
                                                    newEpisodeData.id
                                                )
                                            ) {
                                                newEpisodeData.message =
                                                    applicationContext.getString(
                                                        R.string.content_for_you_message,
                                                        newEpisodeData.firstName,
                                                        newEpisodeData.name,
                                                    )
                                                newEpisodeData.title =
                                                    applicationContext.getString(
                                                        R.string.content_for_you_title,
                                                    )
                                                logInfo("NOTIFICATION DATA: $newEpisodeData")
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    val insertedId = notificationDao.insert(newEpisodeData)
                                                    launch(Dispatchers.Main) {
                                                        if (
                                                            !this@MyFirebaseMessagingService.hasPermission(
                                                                Manifest.permission.POST_NOTIFICATIONS
                                                            )
                                                        ) {
                                                            return@launch
                                                        } else {
                                                            Companion.showNotification(
                                                                this@MyFirebaseMessagingService,
                                                                insertedId,
                                                                newEpisodeData
                                                            )
                                                        }
                                                    }
                                                }
                                            } else {
                                                logInfo("DUPLICATE NOTIFICATION $newEpisodeData")
                                            }
                                        }
                                    }
                                }

                                // Here `this` is the RemoteMessage from apply. This call runs for
                                // every message that reached this branch without an exception,
                                // whatever its type.
                                ConsumerAdapter().handleMessage(applicationContext, this)
                            } catch (e: Exception) {
                                e.logException()
                            }
                        }
                    } catch (e: Exception) {
                        // This outer catch covers the WebEngage hand-off and the key checks;
                        // errors from the type dispatch are already logged by the inner catch.
                        e.logException()
                    }


                }

            }
        }
    }

    /**
     * Posts only when isUserRegistered() is true. The bitmap is passed straight to setLargeIcon,
     * and the whole AppNotificationData rides in the intent under "data".
     */
    private fun showRichNotification(bitmap: Bitmap?, notificationData: AppNotificationData) {
        if (isUserRegistered()) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("data", notificationData)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // One ID serves as both PendingIntent request code and notify ID. With
            // FLAG_UPDATE_CURRENT, a shared request code for the same activity would overwrite the
            // earlier intent's extras, so distinct IDs keep each notification's data apart.
            val newIntNotificationID = nextNotificationId()
            logInfo("NOTIFICATION ID: $newIntNotificationID")
            // FLAG_IMMUTABLE keeps whoever fires the PendingIntent from altering the wrapped
            // intent.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                this,
                newIntNotificationID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val channelId = getString(R.string.default_notification_channel_id)
            // Refers to the raw resource notification_sound inside this app's own package.
            val defaultSoundUri =
                Uri.parse("android.resource://" + applicationContext.packageName.toString() + "/raw/notification_sound")
            val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(this, channelId)
            notificationBuilder
                .setSmallIcon(R.drawable.ic_magenta_notification_icon)
                .setContentTitle(notificationData.notificationTitle)
                .setContentText(notificationData.notificationMessage)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setSound(defaultSoundUri, AudioManager.STREAM_NOTIFICATION)
                .setContentIntent(pendingIntent)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is rebuilt on every post. Once a channel ID exists, Android keeps
                // its original sound and importance, so changes here only take effect for a new
                // install or a new channel ID.
                val channel = NotificationChannel(
                    channelId,
                    applicationContext.getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                // Configure the notification channel.
                defaultSoundUri?.apply {
                    val audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                    channel.setSound(defaultSoundUri, audioAttributes)
                }
                notificationManager.createNotificationChannel(channel)
            }
            this@MyFirebaseMessagingService.apply {
                // Each notification gets a fresh ID, so notifications stack instead of replacing
                // one another.
                notificationManager.notify(newIntNotificationID, notificationBuilder.build())
            }

        }


    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"

        /**
         * Sits in the companion but needs the service instance for nextNotificationId. It returns
         * without posting when getLoggedInUserData() is null, and only the stored row ID travels
         * in the intent under "id", not the entity.
         */
        private fun showNotification(
            context: MyFirebaseMessagingService,
            insertedId: Long,
            notificationData: EightNotificationEntity
        ) {
            if (getLoggedInUserData() == null) {
                return
            }
            val intent = Intent(context, HomeActivity::class.java).apply {
                logInfo("PUTTING NOTIFICATION DATA $insertedId")
                putExtra("id", insertedId)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            }


            val newIntNotificationID = context.nextNotificationId()
            logInfo("NOTIFICATION ID: $newIntNotificationID")
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context, newIntNotificationID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val channelId = context.getString(R.string.default_notification_channel_id)
            val defaultSoundUri =
                Uri.parse("android.resource://" + context.applicationContext.packageName.toString() + "/raw/notification_sound")
            val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(context, channelId)
            // This path sets no large icon, and its title and text are the strings filled from
            // resources before the insert.
            notificationBuilder
                .setSmallIcon(R.drawable.ic_magenta_notification_icon)
                .setContentTitle(notificationData.title)
                .setContentText(notificationData.message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri, AudioManager.STREAM_NOTIFICATION)
                .setContentIntent(pendingIntent)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    context.applicationContext.getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                // Configure the notification channel.
                defaultSoundUri?.apply {
                    val audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                    channel.setSound(defaultSoundUri, audioAttributes)
                }
                notificationManager.createNotificationChannel(channel)
            }
            context.apply {
                notificationManager.notify(newIntNotificationID, notificationBuilder.build())
            }


        }
    }

    /**
     * Runs whenever FCM issues a new token, even when no "userToken" is stored, unlike message
     * handling.
     */
    override fun onNewToken(token: String) {
        "Refreshed token: $token".log(tag = TAG)
        // The token goes to AppsFlyer for uninstall tracking, to WebEngage as the push
        // registration ID, and to EncryptedPrefs.saveEncrypted together with "fcmToken".
        MyApplication.appsFlyerLib.updateServerUninstallToken(applicationContext, token)
        WebEngage.get().setRegistrationID(token)
        EncryptedPrefs.saveEncrypted(token, "fcmToken")
    }


}
