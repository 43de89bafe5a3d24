/*
 * Keeps a live station session in the foreground with an ongoing notification and relays station
 * broadcasts to the streamer screen. onCreate passes the receiver and three action names to a
 * registerReceiver helper, and onDestroy unregisters it. onStartCommand reads a LiveStation from
 * the "data" extra and posts the notification, with host or audience text chosen by comparing the
 * station owner with the stored user id. The receiver re-broadcasts each action as a
 * "streamerScreen" intent, copying the action name and any payload into extras.
 */
package com.network.eight.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import com.network.eight.model.LiveStation
import com.network.eight.model.MicPassChatData
import com.network.eight.ui.home.HomeActivity
import com.network.eight.android.R
import app.core.EncryptedPrefs
import app.core.FragmentUtils.registerReceiver
import app.core.Logger2.logDebug
import app.core.Logger2.logException

class StationPlayerService : Service() {

    override fun onCreate() {
        super.onCreate()
        receiver.registerReceiver(
            applicationContext,
            arrayOf("removedUser", "stationClosed", "micAction")
        )
    }

    override fun onDestroy() {
        logDebug("SERVICE DESTROYING")
        try {
            // unregisterReceiver throws when the receiver is not registered on this context, so
            // the error is logged and destroy still completes.
            applicationContext.unregisterReceiver(receiver)
        }catch (ex : Exception) {
            ex.logException()
        }
        super.onDestroy()
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only through start
     * commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * A null intent or a null action is ignored.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logDebug("BROADCAST RECEIVED IN SERVICE ${intent?.action}")
            if (intent != null) {
                intent.action?.let {
                    // Forwards the received action to the streamer screen
                    Intent("streamerScreen").apply {
                        putExtra("action", it)
                        // "stationClosed" matches no branch, so it is forwarded with only the
                        // "action" extra.
                        when (it) {
                            "removedUser" -> {
                                putExtra("data", intent.getStringExtra("data"))
                            }
                            "micAction" -> {
                                var chatData: MicPassChatData? = null
                                // The typed getParcelableExtra overload exists only from API 33.
                                // The older path casts the result, so a payload of another type
                                // becomes null data.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    chatData = intent.getParcelableExtra(
                                        "data",
                                        MicPassChatData::class.java
                                    )
                                } else {
                                    (intent.getParcelableExtra<Parcelable>("data")
                                            as? MicPassChatData)?.let { chatData = it }
                                }
                                putExtra("data", chatData)
                            }
                        }
                        this@StationPlayerService.sendBroadcast(this)
                    }
                }
            }
        }
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // A null intent, a missing station or a station of the wrong type skips the notification
        // and the startForeground call entirely.
        intent?.let {
            val station = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("data", LiveStation::class.java)
            } else {
                (intent.getParcelableExtra<Parcelable>("data") as? LiveStation)
            }

            station?.let {
                try {
                    val titleNotification = applicationContext.getString(R.string.app_name)
                    // The host text is used only when the owner id equals the stored user id.
                    // Every other listener gets the audience text, and both texts are formatted
                    // with the station name.
                    val messageNotification: String = if (station.owner.ownerId == EncryptedPrefs.getUserId()){
                        getString(com.network.eight.android.R.string.service_message_host,
                            station.name)
                    } else {
                        getString(com.network.eight.android.R.string.service_message_audience,
                            station.name)
                    }


                    val launchIntent = Intent(this, HomeActivity::class.java)

                    // Request code 0 with FLAG_UPDATE_CURRENT makes every start reuse and update
                    // the same PendingIntent. FLAG_IMMUTABLE is added from API 23.
                    val pendingIntent = PendingIntent.getActivity(
                        this, 0, launchIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        else
                            PendingIntent.FLAG_UPDATE_CURRENT
                    )

                    // The channel the notification is posted on (an existing channel keeps its settings).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getSystemService(NotificationManager::class.java)
                        .createNotificationChannel(NotificationChannel("foreground_service", titleNotification, NotificationManager.IMPORTANCE_LOW))
                    val notification =
                        with(NotificationCompat.Builder(this, "foreground_service")) {
                            setContentTitle(titleNotification)
                            setContentText(messageNotification)
                            setSound(null)
                            setCategory(NotificationCompat.CATEGORY_SERVICE)
                            setSmallIcon(com.network.eight.android.R.drawable.logo_notification)
                            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            setContentIntent(pendingIntent)
                            setOngoing(true)
                            build()
                        }
                    // Notification id 1 is fixed, so a later start replaces the notification that
                    // is already shown.
                    startForeground(1, notification)
                } catch (ex : Exception){
                    ex.logException()
                }
            }

        }

        // START_NOT_STICKY stops the system from recreating the service after it is killed, so a
        // null-intent restart does not occur.
        return START_NOT_STICKY
    }

    companion object {
        const val zero = 0
    }
}
