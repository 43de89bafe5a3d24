/*
 * Holds a target object and an integer kind, and implements many one-method callback interfaces at
 * once. Each override casts target to the type that callback expects and does the callback's work
 * on it. Where one interface method serves several uses (compute, onActivityResult, invoke,
 * onDependencyAvailable, run), kind picks the branch, and any kind not listed falls to the else
 * branch. The two secondary constructors drop their extra arguments and keep only target and kind.
 * If target has the wrong type for the method or kind that runs, the cast throws
 * ClassCastException before any work is done.
 */
package app.dispatch2

// R8 merged these parts into CallbackDispatcher: library internals (the served libraries do this work), named by
// renamed classes with no public counterpart (media3, Storage, Crashlytics, App Check, Facebook dialog, SMS retriever
// and transport internals), and kinds that nothing in the app creates and that need what this version's classes lack:
// onActivityResult 22 (NotificationPermissionSheet.onSettingsReturned), 20 and 23 (SettingsResultCallback,
// PermissionSettingsSheet: no such classes) and the else (EpisodesFragment.settingsLauncher,
// AnalyticUtilsKt.logPermissionStatus), and run (ContentApi.pendingCall). Moved here verbatim from
// CallbackDispatcher.kt; not compiled (README). The product-details listener stands in CallbackDispatcher.kt.

import actions.RunAction
import activityresult.ActivityResultHandler
import analytics.AnalyticsListener
import app.analytics.AnalyticUtilsKt
import app.callbacks4.ArtistRepository
import app.callbacks4.ContentApi
import app.core.Logger2
import app.core.PermissionStatus
import app.core.PermissionType
import app.core.PermissionUtils
import app.dialogs.NotificationPermissionSheet
import app.dialogs.PermissionSettingsSheet
import app.episodes.EpisodesFragment
import app.settings.SettingsResultCallback
import app.sms.ResultCallback
import app.sms.SmsResult
import app.sms.SmsRetrieverManager
import appcheck.AppCheckTokenResult
import appcheck.interop.AppCheckTokenListener
import auth.internal.InternalAuthProvider
import components.ComponentContainer
import components.ComponentFactory
import components.Qualified
import crashlytics.analytics.AnalyticsDeferredProxy
import crashlytics.breadcrumbs.BreadcrumbHandler
import crashlytics.breadcrumbs.BreadcrumbSource
import crashlytics.breadcrumbs.DisabledBreadcrumbSource
import crashlytics.ndk.NativeComponent
import crashlytics.ndk.NativeComponentProxy
import deferred.Deferred
import deferred.DependencyProvider
import facebook.dialog.FacebookDialogFragment
import facebook.dialog.FacebookWebDialog
import firestore.auth.AppCheckTokenProvider
import firestore.auth.AuthCredentialsProvider
import firestore.util.FirestoreLogger
import heartbeat.DefaultHeartBeatController
import heartbeat.HeartBeatConsumer
import platforminfo.UserAgentPublisher
import player.Player
import player.VideoSize
import playerutil.EqualityUtil
import playerutil.ListenerSet
import sessiontasks.ControllerEventDispatcher
import sessiontasks.ControllerInfoTask
import shared.FirebaseAppInstance
import shared.Preconditions
import source.LoadEventInfo
import source.MediaLoadData
import transport.persistence.HealthMetricsStore
import transport.scheduling.WorkInitializer
import transport.synchronization.SynchronizationGuard
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.facebook.FacebookException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.io.IOException
import java.util.concurrent.Executor

/**
 * target is the object every callback acts on, and kind selects among branches. Both are fixed at
 * construction, so one instance serves one use. The cast inside each callback is the only place
 * target's type is checked.
 */
class CallbackDispatcherLibraryParts(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : SynchronizationGuard.CriticalSection<Any?>,
    androidx.media3.session.m_2.c_2,
    androidx.media3.session.n_2.a_2,
    androidx.media3.session.y_2.e_2,
    ListenerSet.Event<Any?>,
    androidx.media3.exoplayer.k_2.a_2,
    AppCheckTokenListener,
    Deferred.DeferredHandler,
    MediaCodecUtil.e_2<Any?>,
    ComponentFactory<Any?>,
    RunAction,
    com.google.firebase.storage.n_2.a_2<Any?, Any?>,
    ActivityResultHandler<Any?>,
    FacebookWebDialog.OnCompleteListener,
    ResultCallback,
    BreadcrumbSource {

    override fun onTokenResult(result: AppCheckTokenResult) {
        val appCheckTokenProvider = target as AppCheckTokenProvider


        // The warning and the listener call both run while this thread holds the provider's
        // monitor.
        synchronized(appCheckTokenProvider) {
            // An error only adds a warning. result.token is still handed to the listener
            // afterwards, so the listener gets a value on both paths.
            if (result.error != null) {

                FirestoreLogger.warn(
                    "FirebaseAppCheckTokenProvider",
                    "Error getting App Check token; using placeholder token instead. Error: " + result.error
                )

            }
            val callback =
                appCheckTokenProvider.tokenListener
            // When tokenListener is null, the token is dropped and nothing else happens.
            callback?.onValue(result.token)
        }
    }
    /**
     * Of the five event arguments only newTimeline is kept. It becomes target with kind 10, so
     * invoke later hands that MediaLoadData to an AnalyticsListener's onMediaLoadData.
     */
    constructor(
        changeSet: AnalyticsListener.EventTime,
        newTracks: LoadEventInfo,
        newTimeline: MediaLoadData,
        error: IOException,
        isTimelineValid: Boolean,
    ) : this(newTimeline, 10)

    /**
     * listener must be an OnCompleteListener and snapshot must pass its cast, though it is never
     * read. After the static call on ref, the same ref goes to onComplete as the Task.
     */
    override fun b(listener: Any?, snapshot: Any?) {
        @Suppress("UNCHECKED_CAST")
        val onCompleteListener =
            listener as OnCompleteListener<Any?>
        snapshot as com.google.firebase.storage.l_2.a_2
        val ref =
            target as com.google.firebase.storage.l_2<*>
        com.google.firebase.storage.m_2.c.b(ref)
        @Suppress("UNCHECKED_CAST")
        onCompleteListener.onComplete(ref as Task<Any?>)
    }

    /**
     * Kind 1 returns the loaded metrics. Any other kind schedules work for the contexts the event
     * store reports as active and returns null.
     */
    override fun compute(): Any? = when (kind) {
        1     -> (target as HealthMetricsStore).loadMetrics()

        else ->{
            val activePlaybackTask = target as WorkInitializer

            // Every context is passed to the scheduler with the same second argument, 1. An empty
            // list schedules nothing.
            for (sessionCommand in activePlaybackTask.eventStore.loadActiveContexts()) {
                activePlaybackTask.workScheduler.schedule(
                    sessionCommand, 1
                )
            }
            null
        } }

    @Throws(RemoteException::class)
    override fun d(
        controller: androidx.media3.session.g_2,
        categoryCount: Int,
    ) {
        // The target is an inner-class instance, and `this$0` is its enclosing object. That
        // object's c field goes to controller.L0 with categoryCount unchanged and null. A
        // RemoteException from the call propagates, as declared.
        val sessionStub =
            (target as androidx.media3.session.m_2.e_2).`this$0`
        controller.L0(sessionStub.c, categoryCount, null)
    }

    /**
     * The type of result depends on kind: kinds 22, 20 and 23 expect an ActivityResult, and the
     * else branch expects the Boolean grant result. A mismatch throws at the cast.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            22 -> {
                val result = result as ActivityResult
                val dispatcher = target as NotificationPermissionSheet
                // An exception from onSettingsReturned or dismiss is logged, not rethrown. If
                // onSettingsReturned throws, the sheet is not dismissed.
                try {

                    dispatcher.onSettingsReturned.invoke()
                    dispatcher.dismiss()
                } catch (ex: Exception) {
                    Logger2.logException(ex)
                }
            }

            20 -> {
                result as ActivityResult
                val dispatcher  =target as SettingsResultCallback

                // The result code is only logged. onSettingsResult runs whatever the code was.
                Logger2.logInfo("Settings Result CODE: " + result.resultCode)

                dispatcher.onSettingsResult()

            }

            23 -> {
                result as ActivityResult
                val splashActivity = target as PermissionSettingsSheet

                Logger2.logInfo("Settings Result CODE: " + result.resultCode)

                // The permission is asked for again only when a NOTIFICATION permission is
                // pending. Other types stop after the log.
                when (splashActivity.pendingPermission) {
                    PermissionType.NOTIFICATION -> splashActivity.requestPermission()
                    else -> {}
                }
            }

            else -> {
                result as Boolean
                val episodesFragment = target as EpisodesFragment
                // A grant is logged and reported as GRANTED for the notification permission.
                if (result) {
                    Logger2.logWithTag("android.permission.POST_NOTIFICATIONS is Granted", "PERMISSION")
                    AnalyticUtilsKt.logPermissionStatus(
                        episodesFragment.mContext,
                        "android.permission.POST_NOTIFICATIONS",
                        PermissionStatus.GRANTED
                    )
                } else {
                    // When a denial still allows a rationale, it is reported as DENIED and nothing
                    // more is done. With no rationale, the user is sent to this app's page in
                    // system settings through settingsLauncher.
                    if (PermissionUtils.shouldShowRationale(
                            episodesFragment,
                            "android.permission.POST_NOTIFICATIONS"
                        )
                    ) {

                        Logger2.logWithTag(
                            "android.permission.POST_NOTIFICATIONS is denied only, show rationale",
                            "PERMISSION"
                        )
                        AnalyticUtilsKt.logPermissionStatus(
                            episodesFragment.mContext,
                            "android.permission.POST_NOTIFICATIONS",
                            PermissionStatus.DENIED
                        )
                    } else {
                        Logger2.logWithTag(
                            "android.permission.POST_NOTIFICATIONS permanently denied, no rationale",
                            "PERMISSION"
                        )
                        try {
                            // The URI comes from a string resource formatted with "package:" and
                            // this app's package name.
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse(
                                    episodesFragment.getString(
                                        2131951853,
                                        "package:",
                                        episodesFragment.mContext.getPackageName()
                                    )
                                )
                            )
                            episodesFragment.settingsLauncher.launch(intent)
                        } catch (e: java.lang.Exception) {
                            Logger2.logException(e)
                        }
                    }
                }
            }
        }
    }

    override fun onCompleted(
        values: Bundle?,
        error: FacebookException?,
    ) {
        // error is ignored. Whenever the fragment has an activity, that activity finishes with
        // RESULT_OK.
        val fragment: Fragment = target as FacebookDialogFragment

        val activity = fragment.activity
        if (activity != null) {
            val intent = Intent()
            // When values is null, the result intent carries an empty Bundle, so the caller always
            // gets extras.
            if (values == null) {
                intent.putExtras(Bundle())
            } else {
                intent.putExtras(values)
            }
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    override fun g(codecInfo: Any?): Int {
        val codecInfo = codecInfo as androidx.media3.exoplayer.mediacodec.e_2
        val format = target as androidx.media3.common.a_2

        // The codec must handle the track's MIME type or its alternative one.
        val horizontalSize = format.n
        val codecMimeType = codecInfo.b
        val normal = codecMimeType == horizontalSize
                || codecMimeType == MediaCodecUtil.b(format)

        // On a type mismatch this returns 0 before the codec's own check runs. For example, a
        // codec whose type matches neither the track's type nor the alternative one scores 0.
        if (!normal) return 0

        // A matching codec scores 1 only if its check on the format, called with false, passes;
        // otherwise it scores 0.
        return if (codecInfo.c(
                format,
                false
            )
        ) 1 
        
        else 0
    }


    override fun addListener(handler: BreadcrumbHandler) {

        val moduleDependencies = target as AnalyticsDeferredProxy
        synchronized(moduleDependencies) {
            // While the source is still a DisabledBreadcrumbSource, the handler is also kept in
            // breadcrumbHandlers. Either way it is added to the current source, all under the
            // proxy's lock.
            if (moduleDependencies.breadcrumbSource is DisabledBreadcrumbSource) {

                moduleDependencies.breadcrumbHandlers.add(handler)
            }
            moduleDependencies.breadcrumbSource.addListener(handler)
        }
    }

    /**
     * The argument is the listener being notified and target is the event's payload. kind decides
     * which listener method gets it.
     */
    override operator fun invoke(minBufferMs: Any?) {
        when (kind) {

            6 -> {
                minBufferMs as Player.Listener
                // Kind 6 passes the M field of the target's enclosing instance to onPlayerUpdate.
                val info = target as androidx.media3.exoplayer.f_2.b_2
                val track = info.`this$0`
                minBufferMs.onPlayerUpdate(track.M)
            }

            10 -> {
                minBufferMs as AnalyticsListener
                val epoxyVisibilityTracker = target as MediaLoadData
                minBufferMs.onMediaLoadData(epoxyVisibilityTracker)
            }

            11 -> {
                minBufferMs as AnalyticsListener
                // Kind 11 delivers target as the player error.
                minBufferMs.onPlayerError(target as PlaybackException)
            }

            else -> {
                // Any other kind treats target as a VideoSize and reports it to
                // onVideoSizeChanged.
                val analyticsListener = minBufferMs as AnalyticsListener
                val callMessageTask = target as VideoSize
                analyticsListener.onVideoSizeChanged(callMessageTask)
                val width = callMessageTask.width

            }

        }
    }


    override fun k(
        controller: androidx.media3.session.m_2
    ) {
        // Nothing changes while the controller is disconnected, or when the new commands equal the
        // stored t.
        if (!controller.isConnected()) {
            return
        }
        val current = controller.t
        val songTransition = target as Player.Commands

        if (!EqualityUtil.areEqual(current, songTransition)) {
            controller.t = songTransition

            val oldAll = controller.u
            // u is recomputed from s and the new commands. Only when u changes is q rebuilt and
            // event 13 sent.
            controller.u = androidx.media3.session.m_2.V0(controller.s, songTransition)
            val positionInfoChanged = controller.u != oldAll
            val timelineChanged: Boolean
            if (positionInfoChanged) {
                val oldTimeline = controller.q
                val composite = controller.p
                controller.q = androidx.media3.session.a_2.a(composite, controller.r, controller.u)
                timelineChanged = controller.q != oldTimeline

                controller.i.sendEvent(13, ControllerEventDispatcher(controller, 6))
            } else {
                timelineChanged = false
            }

            // When q changed, d.B() is called on the media controller. checkState throws unless
            // this thread runs on that controller's looper.
            if (timelineChanged) {
                val mediaController = controller.b1()
                Preconditions.checkState(Looper.myLooper() == mediaController.e.getLooper())
                mediaController.d.B()
            }
        }
    }

    /**
     * target is the qualifier used to look up the Executor for the heartbeat controller. The
     * container's other arguments are fetched by type.
     */
    override fun create(container: ComponentContainer): Any =
        DefaultHeartBeatController(
            container.get(Context::class.java),
            container.get(FirebaseAppInstance::class.java).getPersistenceKey(),
            container.setOf(HeartBeatConsumer::class.java),
            container.getProvider(UserAgentPublisher::class.java),
            container.getQualified(target as Qualified<*>) as Executor
        )

     override fun onDependencyAvailable(provider: DependencyProvider) {
        when (kind) {
            // Kind 9 sets authProvider from the newly available dependency, awaits pending
            // notifications, and only then registers the id-token listener, all under the
            // provider's lock. This order means the listener attaches to the provider just set.
            9 -> {
                val callbackProvider =
                    target as AuthCredentialsProvider

                synchronized(callbackProvider) {
                    callbackProvider.authProvider =
                        provider.get() as InternalAuthProvider
                    callbackProvider.awaitPendingNotifications()
                    callbackProvider.authProvider.addIdTokenListener(callbackProvider.idTokenListener)
                }
            }

            else -> {
                val listener =
                    target as NativeComponentProxy

                // The debug line is written only when the Crashlytics tag is loggable at DEBUG
                // level. The component is stored either way.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d(
                        "FirebaseCrashlytics",
                        "Crashlytics native component now available.",
                        null
                    )
                }

                val access = provider.get() as NativeComponent

                listener.availableComponent.set(access)
            }
        }
    }



    override fun m(
        browser: androidx.media3.session.t_2,
        sessionCommandsByPlayerCommand: androidx.media3.session.s_2.e_2,
        userId: Int,
    ): Any? {
        // browser must be the narrower session type, or the cast throws before N2 runs.
        val browser =
            browser as androidx.media3.session.p_2
        val  trackingSimObserver =
            ControllerInfoTask(sessionCommandsByPlayerCommand, userId)
        // A ControllerInfoTask built from the same commands and userId is passed along with
        // browser and target.
        return androidx.media3.session.y_2.N2(
            browser,
            sessionCommandsByPlayerCommand,
            userId,
            target as androidx.media3.session.y_2.e_2,
            trackingSimObserver
        )
    }



    override fun onResult(result: SmsResult) {
        val retrieverManager =
            target as SmsRetrieverManager
        val callback: ResultCallback? =
            retrieverManager.callback

        // The result reaches the manager's callback only when one is set. The manager is released
        // after each result, whether or not a callback received it.
        callback?.onResult(result)


        retrieverManager.release()
    }


    override fun run() {
        when (kind) {
            16 -> {
                val trackingViewModel = target as ArtistRepository
            }

            else -> {
                // Any kind other than 16 clears the ContentApi's pendingCall.
                val trackingViewModel = target as ContentApi
                trackingViewModel.pendingCall = null
            }
        }
    }

    /**
     * eventTime is dropped, so this behaves exactly like the primary constructor.
     */
    constructor(
        eventTime: AnalyticsListener.EventTime,
        target: Any?,
        kind: Int,
    ) : this(target, kind)

}
