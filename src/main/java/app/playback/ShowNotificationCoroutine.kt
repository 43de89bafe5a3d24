/*
 * Builds the shorts player's media notification and promotes ShortsPlayerService to the foreground
 * with it. Title and text come from the TelveLixItem. The play/pause action reflects whether the
 * service's player is currently playing. The two actions broadcast "playIconClicked" or
 * "leaveIconClicked", and a swipe-away sends a media-button stop. Any exception while building or
 * posting is logged with the item and stops the service; showPlayerNotification at the end runs
 * the coroutine with a null argument.
 */
package app.playback

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import com.network.eight.R
import com.network.eight.model.TelveLixItem
import com.network.eight.services.ShortsPlayerService
import com.network.eight.ui.home.HomeActivity
import android.graphics.Bitmap
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import app.core.Logger2

/**
 * service supplies the context for the content intent and the builder; serviceRef supplies
 * strings, the player, the session and the foreground call, and callers may pass the same instance
 * for both.
 */
class ShowNotificationCoroutine(
    private val service: ShortsPlayerService,
    private val serviceRef: ShortsPlayerService,
    private val item: TelveLixItem
) : suspend (Any?) -> Unit {

    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: Any?) {
        val song = item
        val s = service
        val currentRef = serviceRef

        val builder: NotificationCompat.Builder
        try {
            val snoozeIntent: Intent =
                Intent(s, HomeActivity::class.java)
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
            // reused with its extras updated; FLAG_IMMUTABLE is required when targeting Android 12
            // and up.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                s,
                0, snoozeIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Defaults show Play, which also covers a null player.
            var currentPlayPause = R.drawable.ic_notification_play
            var name = currentRef.getString(R.string.play)
            val player = currentRef.player
            if (player != null) {
                name =
                    if (player.isPlaying) {
                        currentPlayPause = R.drawable.ic_notification_pause
                        currentRef.getString(R.string.pause)
                    } else {
                        currentRef.getString(R.string.play)
                    }
            }

            // On Android 8 and up, a notification channel with this id must already exist for the
            // notification to appear.
            val channelId = "foreground_service"
            builder = NotificationCompat.Builder(s, channelId)

            val subTitle = song.title
            builder.setContentTitle(subTitle)
            val body = song.description
            builder.setContentText(body)
            // Swiping the notification away sends an ACTION_STOP media-button intent.
            builder.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(s, PlaybackStateCompat.ACTION_STOP))

            // Play pause button
            val playPauseText = name
            val playPauseContext = currentRef.applicationContext
            val args = Bundle()
            // The label the user saw, play or pause, travels as arg1 so the receiver can tell
            // which action was tapped.
            args.putString("arg1", name)
            val playPauseIntent = Intent()
            playPauseIntent.putExtras(args)
            playPauseIntent.action = "playIconClicked"
            val playPausePendingIntent: PendingIntent = PendingIntent.getBroadcast(
                playPauseContext,
                0,
                playPauseIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            builder.addAction(
                currentPlayPause,
                playPauseText,
                playPausePendingIntent
            ) // #0 Play pause button

            // Remove button
            val removeButtonText = currentRef.getString(R.string.notification_remove)
            val removePendingIntent: PendingIntent
            val removeContext = currentRef.applicationContext
            val removeButtonIntent = Intent()
            removeButtonIntent.action = "leaveIconClicked"
            // Both broadcasts use request code 0 but have different actions, so they remain
            // separate PendingIntents.
            removePendingIntent = PendingIntent.getBroadcast(
                removeContext,
                0,
                removeButtonIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            builder.addAction(
                R.drawable.ic_notification_remove,
                removeButtonText,
                removePendingIntent
            ) // #1 Remove button

            builder.setLargeIcon(null as Bitmap?)
            builder.setCategory("service")
            val mediaStyle = MediaStyle()
            // The compact view shows only action index 0, the play/pause button; the remove button
            // appears only when the notification is expanded.
            mediaStyle.setShowActionsInCompactView(0)
            // A null mediaSession leaves the style without a session token.
            mediaStyle.setMediaSession(currentRef.mediaSession?.sessionToken)
            builder.setStyle(mediaStyle)

            builder.setSmallIcon(R.drawable.ic_launcher_n)
            // Visibility 1 is NotificationCompat.VISIBILITY_PUBLIC, so the full content shows on
            // the lock screen.
            builder.setVisibility(1)
            builder.setPriority(0)
            builder.setContentIntent(pendingIntent)
            builder.setOngoing(true)
            val n = builder.build()
            // This assignment overwrites every flag the builder set, leaving only
            // FLAG_ONGOING_EVENT before startForeground.
            n.flags = Notification.FLAG_ONGOING_EVENT

            // Run as a foreground service with this notification
            currentRef.startForeground(
                4,
                n
            )
        } catch (e: Exception) {
            Logger2.debug("Notification error $song", "SHORTS_SERVICE")
            Logger2.logError(e)
            // The service stops rather than keep running without its foreground notification.
            currentRef.stopSelf()
        }
    }
}

/** Shows item's notification for the shorts service and keeps the service in the foreground. */
suspend fun showPlayerNotification(service: ShortsPlayerService, serviceRef: ShortsPlayerService, item: TelveLixItem) =
    ShowNotificationCoroutine(service, serviceRef, item).invoke(null)
