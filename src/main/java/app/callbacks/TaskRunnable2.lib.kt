// R8 merged these library internals into TaskRunnable2; the served libraries do this work. Not compiled (README).
package app.callbacks

import android.app.job.JobParameters
import android.content.Context
import android.os.Bundle
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import app.analytics.putRecordToKinesis
import app.appevents.CustomEventLogger
import app.appevents.EventQueryRunner
import app.bridge.ExtraParamsBridge
import app.checks.Preconditions
import app.collections.ListFactory
import app.components.ProviderSet
import app.concurrency.TaskScheduler
import app.concurrency.ThrottledExecutor
import app.core.ContentSource
import app.core.DownloadStatus
import app.episodes.EpisodeDetailFragment
import appevents.AppEventCallback
import app.events.AppEvent
import app.events.EventLogger
import app.executors.SequentialExecutor
import app.futures.ResultFuture
import app.inject.Provider
import app.pending.PendingTask
import app.pending.TaskQueue
import app.perf.GaugeCollector
import app.query.EventManager
import app.query.QueryClient
import app.query.QueryListener
import app.registry.ListenerRegistry
import app.reports.ReportSender
import app.requests.Request
import app.requests.SdkConfig
import app.tasks.DeferredTasks
import app.timing.RunTimer
import app.transport.Priority
import app.transport.logging.Logging
import app.transport.runtime.TransportImpl
import app.transport.runtime.TransportRuntime
import app.ui.tasks.CrashReportConfig
import app.viewtree.TreeUploader
import com.facebook.AccessToken
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.perf.util.Timer
import fensatix.ShieldedObjects
import org.json.JSONObject
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

// R8 merged these library internals into TaskRunnable2; kind 12 and the kinds the app creates stand in TaskRunnable2.kt.
// What stays here does not compile against this version's classes, so the build leaves it out (README): 2-5, 7-9, 15
// and 19 name R8's renamed classes; 1, 6, 11, 13, 14, 16-18 and 21-27 need SDK classes this build does not hold (job
// scheduler, event managers, executors, Firebase performance and transport); 0 and the last branch need
// CarouselController and download helpers this version lacks.
class TaskRunnable2LibraryParts(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Builds a kind-4 task with the session as target and the command as argument. The controller
     * parameter is not stored anywhere.
     */
    constructor(
        session: androidx.media3.session.t_2?,
        controller: androidx.media3.session.s_2.e_2?,
        command: Runnable?
    ) : this(4, session, command)

    /**
     * Serves kind 21. The null check and the add both run inside the set's own monitor, so they
     * cannot interleave with other code that synchronizes on the same set. While values is null
     * the provider waits in pendingProviders unresolved. Once values exists, get() is called right
     * away and only its result is kept.
     */
    private fun addProvider() {
        val collection = target as ProviderSet
        val provider = argument as Provider<*>
        synchronized(collection) {
            // Providers are queued until the values have been resolved.
            if (collection.values == null) {
                collection.pendingProviders.add(provider)
            } else {
                // The !! relies on the null check just above, made under the same lock.
                collection.values!!.add(provider.get())
            }
        }
    }

    /**
     * Dispatches on kind. Each branch casts target and argument to the types that kind was created
     * with, so a kind paired with the wrong objects fails with ClassCastException. Kinds with no
     * branch of their own, such as 10, 12, 20 and 28, all reach the final else branch and are
     * treated as a Download poll.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val download = target as DownloadEntry
                val controller = argument as CarouselController

                // Robustness: Only update if the new value is higher.
                if (download.progress.percent.toInt() >= controller.getBinding().downloadProgress.getProgress()) {
                    // The percentage is truncated before the comparison. With the bar at 40, a
                    // download at 42.7 percent moves it to 42. With the bar at 50, the same
                    // download leaves it untouched, so the bar never moves backwards. The true
                    // flag asks for an animated change.
                    controller.getBinding().downloadProgress.setProgressCompat(download.progress.percent.toInt(), true)
                }

                // Re-queue the next update.
                val handler = controller.mainHandler.value
                // Posts a fresh kind-0 task with the same download and controller one second
                // later. This branch never stops the cycle itself, so polling goes on until the
                // handler's callbacks are removed elsewhere.
                handler.postDelayed(TaskRunnable2(0, download, controller), 1000)
            }

            1 -> {
                val service = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters
                // Passing false to jobFinished tells JobScheduler the job is done and should not
                // be rescheduled.
                service.jobFinished(jobParameters, false)
            }

            2 -> {
                (target as androidx.media3.session.m_2).let {
                    if (!it.n) {
                        ((argument as androidx.media3.session.n_2.a_2).k(it))
                    }
                }
            }

            3 -> {
                try {
                    // get() blocks the calling thread until the future completes. A null list is
                    // passed on as null instead of being converted.
                    val result = (target as ResultFuture<*>).get() as List<*>?
                    (argument as androidx.media3.session.legacy.g_2.h_2).f(result?.let { androidx.media3.session.z_2.g(it) })
                } catch (e: java.lang.Exception) {
                    // Only cancellation, execution failure and interruption are logged and
                    // answered with null. Any other exception is rethrown, and in that case the
                    // callback receives no answer at all.
                    if (e !is CancellationException && e !is ExecutionException && e !is InterruptedException) {
                        throw e
                    }
                    DeferredTasks.log("MLSLegacyStub", "Library operation failed", e)
                    (argument as androidx.media3.session.legacy.g_2.h_2).f(null)
                }
            }

            // The command runs directly on the calling thread. The session target is only cast,
            // which checks its type.
            4 -> {
                (target as androidx.media3.session.t_2).let {
                    (argument as Runnable).run()
                }
            }

            5 -> (target as androidx.media3.session.y_2).let {
                val binder = (argument as androidx.media3.session.f_2).asBinder()
                val controllers = it.d
                val controller = controllers.g(binder)
                if (controller != null) {
                    controllers.m(controller)
                }
            }

            // Removes one query listener, then decides from the listeners still attached to the
            // same query how much of the listen to tear down.
            6 -> {
                (target as QueryClient).let {
                    val eventManager = it.eventManager

                    val watchStream = argument as QueryListener
                    val targetObj = watchStream.query
                    val listenTargetStatus = eventManager.queries
                    val oldState = listenTargetStatus.get(targetObj)
                    // Stays NO_ACTION_REQUIRED when queries holds no entry for this query, so
                    // removing an unknown listener changes nothing.
                    var action = EventManager.RemovalAction.NO_ACTION_REQUIRED

                    if (oldState != null) {
                        // Removes the listener from the listeners of its query.
                        val queries = oldState.listeners
                        queries.remove(watchStream)

                        // Determines the action from the remaining listeners and the removed one.
                        if (!queries.isEmpty()) {
                            var remoteListenerLeft = false
                            for (query in queries) {
                                if (query.listensToRemoteStore()) {
                                    remoteListenerLeft = true
                                    break
                                }
                            }
                            if (!remoteListenerLeft && watchStream.listensToRemoteStore()) {
                                action = EventManager.RemovalAction.REQUIRE_WATCH_DISCONNECTION_ONLY
                            }
                        } else {
                            // With no listeners left the local listen always ends. The Boolean
                            // passed to releaseQuery below records whether the removed listener
                            // also needed the watch disconnected.
                            action = if (watchStream.listensToRemoteStore()) EventManager.RemovalAction.TERMINATE_LOCAL_LISTEN_AND_REQUIRE_WATCH_DISCONNECTION
                            else EventManager.RemovalAction.TERMINATE_LOCAL_LISTEN_ONLY
                        }

                        // Executes the remote store actions.
                        val syncEngine = eventManager.syncEngine
                        when (action) {
                            EventManager.RemovalAction.NO_ACTION_REQUIRED -> {}

                            EventManager.RemovalAction.TERMINATE_LOCAL_LISTEN_AND_REQUIRE_WATCH_DISCONNECTION -> {
                                // Both terminate actions drop the query from queries before
                                // releasing it. A later removal for the same query therefore finds
                                // no state and does nothing.
                                listenTargetStatus.remove(targetObj)
                                syncEngine.releaseQuery(targetObj, true)
                            }

                            EventManager.RemovalAction.TERMINATE_LOCAL_LISTEN_ONLY -> {
                                listenTargetStatus.remove(targetObj)
                                syncEngine.releaseQuery(targetObj, false)
                            }

                            // Detaches only this query from its target id. The remote listen stops
                            // only when no other query still maps to the same target id.
                            EventManager.RemovalAction.REQUIRE_WATCH_DISCONNECTION_ONLY -> {
                                syncEngine.assertCallback("stopListeningToRemoteStore")
                                val targetData = syncEngine.queryViews.get(targetObj)
                                Preconditions.checkState(targetData != null, "Trying to stop listening to a query not found")
                                val targetId = targetData!!.targetId

                                // The !! throws if the target id has no entry in queriesByTarget.
                                val targetIdCounts = syncEngine.queriesByTarget.get(targetId)!!
                                targetIdCounts.remove(targetObj)
                                if (targetIdCounts.isEmpty()) {
                                    syncEngine.remoteStore.stopListening(targetId)
                                }
                            }
                        }
                    }
                }
            }

            7 -> (target as androidx.media3.exoplayer.audio.c_2.a_2).let {
                it.b.r(argument as Exception)
            }

            8 -> (target as androidx.media3.exoplayer.audio.g_2.b_2).let {
                val audioTrackPositionTracker = it.`this$0`.b1
                val listener = audioTrackPositionTracker.a
                if (listener != null) {
                    // Nothing is posted when the tracker's listener is null. Otherwise the
                    // argument travels inside a kind-13 DispatchRunnable.
                    listener.post(DispatchRunnable(13, audioTrackPositionTracker, argument as AudioSink.a_2?))
                }
            }

            9 -> (target as DefaultDrmSessionManager.c_2).let {
                val manager = it.`this$0`
                if (manager.p != 0 && !it.c) {
                    val looper = manager.t!!
                    it.b = manager.f(looper, it.a, argument as androidx.media3.common.a_2, false)
                    manager.n.add(it)
                }
            }

            // The callback must also implement CompletionCallback, otherwise the cast throws.
            11 -> (target as Request.Callback).let {
                (it as Request.CompletionCallback).onComplete()
            }


            // Finds which SDK kits and billing classes are present, one bit per entry of
            // kitsIncluded. It logs fb_sdk_initialize only when that set differs from the mask
            // stored on the previous run.
            13 -> (target as Context).let {
                val eventManager = argument as EventLogger

                // Build the list of all kits we support
                val kitsIncluded = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService")
                val kitsDetectionParams = Bundle()
                val kitsBitmaskPref = "kitsBitmask"
                // Must stay index-aligned with kitsIncluded. Entry i is the bundle key for class i
                // and also for bit i of the mask, and both arrays hold 11 entries.
                val kitsParamPrefix = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                // Suppose only the first and third classes load. The mask becomes 1 or 4 = 5, and
                // the bundle holds core_lib_included and share_lib_included, each set to 1.
                var kitsBitmask = 0
                for (i in kitsIncluded.indices) {
                    val kitEventPrefix = kitsParamPrefix[i]

                    try {
                        val kitClass = kitsIncluded[i]
                        // Class.forName also initializes the class. Only ClassNotFoundException is
                        // caught, so any other failure raised during initialization propagates out
                        // of run.
                        Class.forName(kitClass)
                        kitsDetectionParams.putInt(kitEventPrefix, 1)
                        kitsBitmask = kitsBitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                        // Do nothing. i.e. don't include the result in our detection parameters.
                    }
                }

                // Send an event if the bitmask changed.
                val context = target as Context
                val preferences =
                    context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // With no stored value the default is 0. A device where no kit is found therefore
                // never logs, while finding any kit logs once, on the first run.
                val previousBitmask = preferences.getInt(kitsBitmaskPref, 0)
                if (previousBitmask != kitsBitmask) {
                    // apply() queues the write asynchronously, and the event is logged right after
                    // the write is queued.
                    preferences.edit().putInt(kitsBitmaskPref, kitsBitmask).apply()
                    eventManager.logSdkEvent(kitsDetectionParams, "fb_sdk_initialize")
                }
            }

            14 -> (target as RunTimer).let {
                // The timestamp is the wall-clock time in milliseconds, taken before the wrapped
                // task runs. lastRunTime therefore marks when the run started, not when it ended.
                it.lastRunTime = Date().time
                (argument as Runnable).run()
            }

            15 -> (target as String).let {
                val logger = argument as TreeUploader
                // Skipped entirely while ShieldedObjects marks TreeUploader as crashing. Any
                // throwable raised inside goes to ShieldedObjects under that class.
                if (!ShieldedObjects.isObjectCrashing(TreeUploader::class.java)) {
                    try {
                        val digest = CrashReportConfig.hash("MD5", it.toByteArray(Charsets.UTF_8))
                        val accessToken = AccessToken.b_2.b()

                        // Uploads unless the MD5 digest equals the last one sent. A null digest
                        // always uploads.
                        if (digest == null || digest != logger.lastTreeHash) {
                            val queryDataMap = TreeUploader.Requests.create(
                                it,
                                accessToken,
                                SdkConfig.getApplicationId())
                            // The digest is passed along with the request, alongside the query
                            // data.
                            logger.send(queryDataMap, digest)
                        }
                    } catch (t: Throwable) {
                        ShieldedObjects.handleThrowable(TreeUploader::class.java, t)
                    }
                }
            }

            16 -> (target as Runnable).let {
                val releaseCallback = argument as SequentialExecutor
                try {
                    // scheduleNext runs in finally, so the executor moves on even when the task
                    // throws. The exception itself still propagates.
                    it.run()
                } finally {
                    releaseCallback.scheduleNext()
                }
            }

            17 -> (target as String).let {
                val event = argument as AppEvent
                // Wraps the single event in a list and sends it as a CUSTOM_APP_EVENTS query keyed
                // by the string target. Each layer has its own crash guard. A fault inside
                // EventQueryRunner is reported under EventQueryRunner and never reaches the outer
                // catch.
                if (!ShieldedObjects.isObjectCrashing(CustomEventLogger::class.java)) {
                    try {
                        val queryDataMap = ListFactory.of(event)
                        if (!ShieldedObjects.isObjectCrashing(EventQueryRunner::class.java)) {
                            try {
                                EventQueryRunner.send(
                                    EventQueryRunner.QueryType.CUSTOM_APP_EVENTS,
                                    it,
                                    queryDataMap)
                            } catch (t: Throwable) {
                                ShieldedObjects.handleThrowable(EventQueryRunner::class.java, t)
                            }
                        }
                    } catch (t: Throwable) {
                        ShieldedObjects.handleThrowable(CustomEventLogger::class.java, t)
                    }
                }
            }

            18 -> (target as TaskQueue.Entry).let {
                (argument as PendingTask).execute()
            }

            19 -> (target as com.google.firebase.storage.n_2).let {
                com.google.android.gms.common.internal.m_2.i(argument)
                // All three removals happen while holding the monitor of it.c.a. Other code
                // locking the same object sees either none of them or all of them.
                synchronized(it.c.a) {
                    it.b.remove(argument)
                    it.a.remove(argument)
                    ListenerRegistry.instance.unregister(argument)
                }
            }

            21 -> addProvider()

            22 -> (target as AppEventCallback).let {
                it.onError(argument as Exception)
            }

            // A failing task is reported through onTaskFailed and then rethrown, so the caller
            // still sees it. Errors are neither caught nor reported.
            23 -> (target as Runnable).let {
                try {
                    it.run()
                } catch (ex: Exception) {
                    (argument as TaskScheduler.FailureReporter).`this$0`.onTaskFailed(ex)
                    throw ex
                }
            }

            24 -> (target as ThrottledExecutor).let {
                val semaphore = it.semaphore
                val runnable = argument as Runnable
                // The semaphore is released and the queue drained in finally, so a failing task
                // cannot keep its permit. The release happens first, so the permit is already free
                // when drainQueue runs.
                try {
                    runnable.run()
                } finally {
                    semaphore.release()
                    it.drainQueue()
                }
            }

            25 -> (target as ExtraParamsBridge).let {
                val result = argument as JSONObject
                // The JSON is sent as its string form, wrapped in a one-element argument array.
                val params = arrayOf<Any>(result.toString())
                it.channel.invokeMethod("onExtraParamResult", params)
            }

            26 -> (target as GaugeCollector).let {
                val reading = it.collect(argument as Timer)
                // A null reading from collect is dropped, so readings only ever gets real samples.
                if (reading != null) {
                    it.readings.add(reading)
                }
            }

            27 -> (target as ReportSender).let {
                try {
                    val transportInternal = it.transport
                    val priority = Priority.HIGHEST
                    // Only a TransportImpl can be pushed this way. Its context is upgraded to
                    // HIGHEST priority and handed to the runtime uploader. Any other transport
                    // only logs a warning, and only when that log level is enabled.
                    if (transportInternal is TransportImpl) {
                        val contextInternal = transportInternal.transportContext.withPriority(priority)
                        val backendRegistry = TransportRuntime.getInstance().uploader
                        backendRegistry.upload(contextInternal, 1)
                    } else {
                        val tag = Logging.getTag("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format(
                                "Expected instance of `TransportImpl`, got `%s`.",
                                transportInternal
                            ))
                        }
                    }
                } catch (e: Exception) {
                    // Failures are ignored; the latch is released regardless.
                }
                (argument as CountDownLatch).countDown()
            }

            else -> (target as Download).let {
                // The same polling as kind 0, except this branch ends itself. At 100 percent it
                // clears the handler, marks the audio completed and refreshes the download button.
                // Below that it reposts itself as kind 28.
                val episodeDetailFragment = argument as EpisodeDetailFragment

                // Robustness: Only update if the new value is higher.
                if (it.percentDownloaded.toInt() >= episodeDetailFragment.getBinding().downloadProgressIndicator.getProgress()) {
                    episodeDetailFragment.getBinding().downloadProgressIndicator.setProgressCompat(it.percentDownloaded.toInt(), true)
                }

                // The value is truncated, so 99.9 becomes 99 and polling continues. Only an exact
                // 100 ends the loop.
                val currentProgress = it.percentDownloaded.toInt()
                if (currentProgress == 100) {
                    // Download finished: stop polling and mark it completed.
                    episodeDetailFragment.mainHandler.value.removeCallbacksAndMessages(null)
                    // currentAudioData may be null. In that case the status is not set, but the
                    // button is still refreshed.
                    episodeDetailFragment.currentAudioData?.setDownloadStatus(DownloadStatus.COMPLETED)
                    episodeDetailFragment.setupDownloadButton(
                        episodeDetailFragment.detailVm.getAudioData(),
                        episodeDetailFragment.detailVm.downloadStateFor(ContentSource.DETAIL)
                    )
                }
                else {
                    // Re-queue the next update.
                    episodeDetailFragment.mainHandler.value.postDelayed(TaskRunnable2(28, it, episodeDetailFragment), 1000)
                }


            }
        }
    }
}
