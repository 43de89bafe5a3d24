/*
 * Runs the launch screen: it installs a splash screen, goes full screen, and drives startup
 * through LaunchViewModel, whose LiveData event streams are observed through callback objects. A
 * splash runnable is posted on the main handler with a six-second delay; onPause removes it and
 * onResume posts it again. onResume also checks the package name and files path, and the
 * AppCloningUtil callback built in onCreate then either checks Google Play services and syncs the
 * subscription, or shows a dialog and finishes. A logout broadcast receiver is registered in
 * onCreate and unregistered in onDestroy; it resets analytics and starts a logout job.
 */
package com.network.eight.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.analytics.MixpanelTracker
import app.analytics.trackAppOpenSplash
import app.analytics.trackLogout
import app.api.service.NetworkUtils
import base.BaseActivity as BaseAppCompatActivity
import app.broadcasts.BroadcastReceiverWrapper
import dispatch.DispatchRunnable
import app.callbacks3.TaggedDispatcher
import app.core.AppCloningUtil
import app.core.AppSession
import app.core.EncryptedPrefs
import app.core.FragmentUtils.registerReceiver
import app.core.Logger
import app.core.Logger2.showOkDialog
import app.databinding.FrameContainerBinding
import app.launch.AdvertisingIdFetcher
import app.launch.AppInstanceIdSetter
import app.launch.BusyDialogTextHandler
import app.launch.ClearNotificationsCoroutine
import app.launch.LaunchViewModel
import app.launch.LogoutUserJob
import app.launch.viewModel
import app.model.stats.AppPreferences
import app.sharing.CallbackSuccessListener
import app.splash.SplashScreenApi31
import app.splash.SplashScreenLegacy
import androidx.core.view.WindowCompat
import com.facebook.applinks.AppLinkData
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.GooglePlayServicesUtil
import com.network.eight.R
import db.ActivityCallback
import db.ErrorCallback
import db.FinishCallback
import db.LaunchCallback
import db.UpdateTypeHandler
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.songstreamer.FunctionObserver

class OpenActivity : BaseAppCompatActivity() {
    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate.
     */
    val viewBinding: FrameContainerBinding by lazy {
        FrameContainerBinding.inflate(layoutInflater)
    }
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Lazy, so the observers, the logout receiver and checkGSE all reach a single instance for
     * this activity.
     */
    val launchViewModel: LaunchViewModel by lazy {
        viewModel(LaunchViewModel(application))
    }
    /**
     * The same instance is posted in onCreate and onResume, so removeCallbacks in onResume can
     * cancel the earlier post before reposting.
     */
    private val postDelayedRunnable = DispatchRunnable(29, this, null)

    /**
     * Set in onCreate and read in onResume, which Android calls after onCreate, so it is
     * initialised by then.
     */
    private lateinit var appCloningUtil: AppCloningUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        // SplashScreenApi31 is used on API 31 and later, the legacy splash below that; install()
        // runs before super.onCreate and setContentView.
        val splashScreen =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SplashScreenApi31(this) else SplashScreenLegacy(
                this
            )
        splashScreen.install()
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.rootLayout)
        // On API 30 and later the status and navigation bars are hidden through the insets
        // controller and come back briefly on swipe; older versions use the deprecated immersive
        // full-screen visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = window.insetsController
            controller?.let { insetsController ->
                insetsController.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                insetsController.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

        // First post of the splash runnable, 6000 ms ahead; onResume cancels and reposts it, so
        // the delay that counts starts from the last resume.
        mainHandler.postDelayed(postDelayedRunnable, SPLASH_TIME_DELAY)

        // logoutReceiver is declared further down, but all property initialisers run at
        // construction, before onCreate, so it already exists here.
        logoutReceiver.registerReceiver(this, arrayOf("logoutUser"))

        val model = launchViewModel
        // Reads the settings/offline_messages Firestore document; on success the result goes to
        // BusyDialogTextHandler through CallbackSuccessListener.
        AppSession.firestore.collection("settings").document("offline_messages").get()
            .addOnSuccessListener(CallbackSuccessListener(1, BusyDialogTextHandler.INSTANCE as (Any?) -> Unit))

        val analyticClientId = EncryptedPrefs.getString("firebaseAnalyticClientId", null)
        try {
            // The stored analytics client id, possibly null, is handed to AppInstanceIdSetter on
            // the IO dispatcher only while a network is connected; a failing connectivity check is
            // logged and skipped.
            if (NetworkUtils.isNetworkConnected(model.appContext)) {
                model.viewModelScope.launch(Dispatchers.IO) {
                    AppInstanceIdSetter(model, analyticClientId, null).invokeSuspend(Unit)
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }

        val dispatcher = Dispatchers.IO
        // Both jobs run on IO in viewModelScope whatever the network state, and are cancelled when
        // the view model is cleared.
        model.viewModelScope.launch(dispatcher) { AdvertisingIdFetcher(model)() }
        model.viewModelScope.launch(dispatcher) { ClearNotificationsCoroutine(model).run() }

        // Each stream is observed with this activity as lifecycle owner, so callbacks are
        // delivered only while it is at least started and stop after it is destroyed.
        launchViewModel.eventLiveData.observe(this, FunctionObserver(ActivityCallback(this, 0)))

        launchViewModel.signInEvent.observe(this, FunctionObserver(LaunchCallback(this, 1)))

        launchViewModel.updateEvent.observe(this, FunctionObserver(UpdateTypeHandler(this)))

        launchViewModel.errorEvent.observe(this, FunctionObserver(ActivityCallback(this, 1)))

        launchViewModel.navigationEvent.observe(this, FunctionObserver(FinishCallback(this, 1)))

        launchViewModel.messageEvent.observe(this, FunctionObserver(ErrorCallback(this, 2)))

        // Invoked from onResume with the authenticity result: true goes on to checkGSE, false
        // shows a dialog whose OK button finishes the activity.
        appCloningUtil = AppCloningUtil { isSafe ->
            if (isSafe) {
                checkGSE()
            } else {
                showOkDialog(
                    "Hi USER!\nRequest you to kindly download and use our authentic application from " +
                            "the play store.\nThank you."
                ) { finish() }
            }
        }
        Logger.info("USER LOGIN STATUS: ${AppPreferences.instance.getBoolean("isUserLoggedIn", false)}")
    }

    override fun onDestroy() {
        try {
            // Unregistering throws if the receiver is not registered; the exception is logged so
            // super.onDestroy still runs.
            unregisterReceiver(logoutReceiver)
        } catch (e: Exception) {
            Logger.e(e)
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d("NEW Intent $intent", "SPLASH")
        trackAppOpenSplash(this, true, null)
        // Replacing the stored intent makes later getIntent() calls return the newest launch
        // intent instead of the original one.
        this.intent = intent
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on the main handler, the splash
        // runnable included, so nothing fires while paused.
        mainHandler.removeCallbacksAndMessages(null)
        try {
            val alertDialog = Logger.alertDialog
            if (alertDialog != null && alertDialog.isShowing) {
                alertDialog.dismiss()
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a single pending post, so each resume restarts the full 6000 ms
        // delay.
        mainHandler.removeCallbacks(postDelayedRunnable)
        mainHandler.postDelayed(postDelayedRunnable, SPLASH_TIME_DELAY)
        val cloningUtil = appCloningUtil
        val appPackageName = packageName
        Logger.d("PACKAGE $appPackageName", "CLONE")
        Logger.d("release", "CLONE")
        // This is the lambda passed to AppCloningUtil in onCreate.
        val callback = cloningUtil.callback
        // Any package name other than the expected one is treated as not authentic.
        if (appPackageName != "com.network.eight.android") {
            callback(false)
        } else {
            val path = filesDir.path
            Logger.d("PATH $path", "CLONE")
            // A files path containing "999" fails; otherwise it fails only with more than three
            // dots. Example: /data/user/0/com.network.eight.android/files has three dots and
            // passes, while any fourth dot makes it fail.
            if (!path.contains("999")) {
                // counting dots in the files path, stopping once more than three are found
                var dotCount = 0
                for (char in path) {
                    // Counting stops once it reaches four, which is all the check below needs.
                    if (dotCount > 3) {
                        break
                    }
                    if (char == '.') {
                        dotCount++
                    }
                }
                if (dotCount > 3) {
                    callback(false)
                    return
                }
                callback(true)
                return
            }
            callback(false)
        }
    }

    /**
     * syncSubscription is called in every case except when a fresh resolution dialog is shown.
     * Errors the user can resolve get a non-cancelable dialog with request code 100; an already
     * showing dialog, a null dialog or an unresolvable error gets a toast before syncing.
     */
    private fun checkGSE() {
        @Suppress("DEPRECATION")
        val gpa = GoogleApiAvailability.getInstance()
        val gms_state = gpa.isGooglePlayServicesAvailable(
            this,
            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        )
        //Checking for GSE status
        if (gms_state != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(gms_state)) { //Asking user to resolve him/her self
                val gse_dialog = gpa.getErrorDialog(this, gms_state, 100, null)
                if (gse_dialog != null) {
                    gse_dialog.setCancelable(false)
                    if (!gse_dialog.isShowing) {
                        gse_dialog.show()
                    } else {
                        Logger.d("ERROR DIALOG IS SHOWING", "GSE")
                        Logger.showToast(
                            Toast.LENGTH_SHORT,
                            getString(R.string.something_wrong_try),
                            this
                        )
                        launchViewModel.syncSubscription()
                    }
                } else {
                    Logger.d("GET ERROR DIALOG IS NULL", "GSE")
                    Logger.showToast(
                        Toast.LENGTH_SHORT,
                        getString(R.string.something_wrong_try),
                        this
                    )
                    launchViewModel.syncSubscription()
                }
            } else {
                Logger.d("not isUserResolvableError $gms_state", "GSE")
                Logger.showToast(Toast.LENGTH_SHORT, getString(R.string.something_wrong_try), this)
                launchViewModel.syncSubscription()
            }
        } else {
            Logger.d("PLAY SERVICES AVAILABLE", "GSE")
            launchViewModel.syncSubscription()
        }
    }

    /**
     * Asks the Facebook SDK for deferred app link data, with a TaggedDispatcher as completion
     * handler; only exceptions thrown during the call itself are caught and logged.
     */
    fun fetchDeferredAppLink() {
        try {
            // fetching Facebook Deferred Deep link
            val completionHandler = TaggedDispatcher(this, 24)
            AppLinkData.fetchDeferredAppLinkData(this, completionHandler)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    // receiver for the logout broadcast
    private val logoutReceiver = BroadcastReceiverWrapper { truecaller: Boolean ->
        Logger.d("USER LOGOUT BROADCAST RECEIVED", "SPLASH")
        // The boolean delivered by the broadcast wrapper is passed to LogoutUserJob unchanged.
        val model = launchViewModel
        // Both stored values are read into ObjectRef holders on the calling thread before the job
        // starts; a missing key leaves the holder's element null.
        val amazonSecret = ObjectRef<String?>()
        val amazonAccess = ObjectRef<String?>()
        EncryptedPrefs.getString("amazonSecret", null)?.let { amazonSecret.element = it }
        EncryptedPrefs.getString("amazonAccess", null)?.let { amazonAccess.element = it }
        val app = model.appContext
        // Logout is tracked and the Mixpanel instance reset before the IO job is launched.
        trackLogout(app)
        MixpanelTracker.MixpanelInstanceProvider.getInstance(app).reset()
        model.viewModelScope.launch(Dispatchers.IO) {
            LogoutUserJob(model, amazonSecret, amazonAccess, truecaller)(this)
        }
    }

    companion object {
        /**
         * Six seconds, used by both the onCreate and the onResume post of the splash runnable.
         */
        private const val SPLASH_TIME_DELAY = 6000L
    }
}
