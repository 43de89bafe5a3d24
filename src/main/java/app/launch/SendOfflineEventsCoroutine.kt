/*
 * Replays stored events of two names through the analytics trackers with isOffline set, and
 * deletes from the DAO each event it replays. Events whose stored names don't parse to enum
 * values, or that are met while offline, stay stored for a later run. Events of any other name are
 * never touched. DAO calls run on the calling thread, and Mixpanel is flushed once at the end.
 */
package app.launch

import android.app.Application
import app.analytics.MixpanelFlusher.flushMixpanel
import app.analytics.trackContentClicked
import app.analytics.trackContentEnded
import app.api.service.NetworkUtils
import app.core.ContentSource
import app.core.Logger2
import app.core.PlaybackEvent
import app.core.StreamType
import viewModel.HomeViewModel

// Sends stored offline analytics events while online and deletes the ones that were sent
fun sendOfflineEventsCoroutine(
    viewModel: HomeViewModel
) {
    val context = viewModel.getApplication<Application>()
    val eventsList = viewModel.database.getAnalyticsDao().getAllEvents()
    eventsList.forEach {
        if (it.eventName == "published_content_ended") {
            var playbackReasonType: PlaybackEvent? = null
            var streamType: StreamType? = null
            try {
                // A null reason leaves the type null, so the event is kept.
                playbackReasonType = it.reason?.let { reason ->
                    PlaybackEvent.valueOf(
                        reason
                    )
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            try {
                // valueOf throws IllegalArgumentException for an unknown name. The exception is
                // logged and the value stays null.
                streamType = StreamType.valueOf(it.contentType)
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            // Connectivity is checked for each event, so losing the network partway leaves the
            // remaining events stored.
            if (NetworkUtils.isNetworkConnected(context) && playbackReasonType != null && streamType != null) {
                // Without a played duration nothing is tracked, yet the event is still deleted
                // below.
                it.lastPlayedDuration?.let { lastPlayedDuration ->
                    trackContentEnded(
                        context,
                        it.contentId,
                        it.contentName,
                        it.accessType ?: "",
                        it.banner,
                        behindPaywall = it.isGuest ?: false,
                        it.deepLink,
                        it.category,
                        it.primaryGenre,
                        it.parentName,
                        streamType,
                        limit = lastPlayedDuration.toInt(),
                        totalDuration = it.totalDuration,
                        duration = it.duration ?: 0,
                        carouselName = it.carouselName,
                        serialNumber = it.serialNumber,
                        reason = playbackReasonType,
                        isOffline = true
                    )
                }
                viewModel.database.getAnalyticsDao().deleteEvent(it)
            }
        } else if (it.eventName == "published_content_clicked") {
            var streamType: StreamType? = null
            var source: ContentSource? = null
            try {
                streamType = StreamType.valueOf(it.contentType)
            } catch (e: Exception) {
                Logger2.logException(e)
            }

            try {
                // A null or unknown source keeps the clicked event stored.
                source = it.source?.let { sourceName -> ContentSource.valueOf(sourceName) }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            if (NetworkUtils.isNetworkConnected(context) && streamType != null && source != null) {
                trackContentClicked(
                    context,
                    streamType,
                    it.parentId,
                    it.banner,
                    it.deepLink,
                    it.isGuest ?: false,
                    it.parentName,
                    it.contentName,
                    it.contentId,
                    it.category,
                    source,
                    it.serialNumber,
                    it.primaryGenre,
                    it.carouselName,
                    isOffline = true
                )
                // Deletion follows the tracking call, so if tracking throws, the loop stops before
                // this event is removed.
                viewModel.database.getAnalyticsDao().deleteEvent(it)
            }
        }
    }
    // The flush runs even when no event was sent.
    flushMixpanel(context)
}
