/*
 * Implements many single-method callback interfaces in one class, and the stored integer tag
 * together with the one captured value decides what each method does. Each method casts the
 * captured value to the type its branch expects, so pairing a tag with the wrong value fails with
 * a ClassCastException at call time. The branches handle billing acknowledgement, IME content
 * commits, Google sign-in and permission results, and media session connection and commands.
 * Others handle track selection lists, Firebase component registration, and Crashlytics analytics
 * and report callbacks. The onSuccess branch reads the same provider holder that BackgroundTask
 * tag 0 fills, so it sees whatever providers that task has accepted by then.
 */
package app.dispatch3

import B0.A_2
import B0.E_2
import G5.r_2
import K1.f0_2
import K1.m1_2
import K1.n1_2
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.media3.session.t_2
import androidx.media3.session.y_2
import app.adapters.SwitchAdapter
import app.analytics.trackPermissionResult
import app.bundle.ConverterDispatcher
import app.callbacks2.CompositeCallback
import app.core.Logger2
import app.core.LoginType
import app.core.PermissionStatus
import app.core.PermissionUtils
import app.core.PremiumState
import app.dialogs.ImagePickerSheet
import app.dialogs.ImagePickerSheet.NoOpContextListener
import app.dialogs.ImagePickerSheet.OpenAppSettingsListener
import app.mylibrary.ui.MySpaceFragment
import app.subscription.ui.SubscriptionViewModel
import app.ui.RunnableHost
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.storage.StorageRegistrar
import com.network.eight.R
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.SubscriptionFailureData
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.login.LoginActivity
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import app.state3.F_2
import app.state3.x_2

// Shared callback; `-$$itemType` selects which behaviour runs on `$activationPoint`.
public class MultiCallback(
    @JvmField val `$activationPoint`: Any?,
    @JvmField val `-$$itemType`: Int
) : L5.h_2, f.a_2, androidx.media3.session.m_2.c_2, androidx.media3.session.n_2.a_2, y_2.e_2, androidx.media3.exoplayer.h_2.e_2, E0.m_2.a_2, W0.a_2.b_2, androidx.media3.exoplayer.source.l_2.a_2, a1.e_2.h_2.a_2, Oc.a_2, i9.c_2, W9.a_2.a_3, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, E0.h_2 {
    /**
     * Only the second argument is kept, under tag 11, which sends invoke to its final branch; the
     * first argument is not stored.
     */
    constructor(component: M0.b_2.a_2, input: L0.b_2) : this(input, 11)

    /**
     * Passes the received value, which may be null, to c on the captured object.
     */
    public override fun a(o: Any?) {
        val subscribeEvent = o as y1.c_2?
        (`$activationPoint` as com.google.common.collect.f_2.a_2<Any?>).c(subscribeEvent)
    }

    /**
     * A response code of 0 is treated as success and fires the acknowledged event. Any other code
     * logs the debug message and posts a failure event, with that message and a pending
     * subscription state, for the UI to show.
     */
    public fun handleAcknowledge(billingResult: com.android.billingclient.api.a_2) {
        val activity = `$activationPoint` as SubscriptionViewModel
        val responseCode = billingResult.a
        if (responseCode == 0) {
            SwitchAdapter.logWithCode(responseCode, "PURCHASE ACKNOWLEDGED ", "BILLING")
            activity.purchaseAcknowledged.setEvent(true)
            return
        }
        Logger2.logWithTag("ACKNOWLEDGE FAILED " + billingResult.b, "BILLING")
        activity.subscriptionFailure.setEvent(SubscriptionFailureData(ConverterDispatcher.concat("Payment acknowledgement failed: ", billingResult.b), PremiumState.SUBSCRIPTION_STATE_PENDING))
    }

    /**
     * Bit 1 of the flags triggers the permission request first, only on API 25 and above; for
     * example, flags 3 give 3 and 1 = 1, so the request runs, while flags 2 skip it. A failed
     * request returns false before anything reaches the view.
     */
    public fun commitContent(info: Y.f_2, i: Int, bundle: Bundle?): Boolean {
        var bundle: Bundle? = bundle
        if (Build.VERSION.SDK_INT >= 25 && i and 1 != 0) {
            try {
                info.a.b()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = info.a.d() as Parcelable?
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val contentInfo = info.a
        val clipData = ClipData(info.a.getDescription(), ClipData.Item(contentInfo.a()))
        val localContentInfo: T.c_2.b_2
        // API 31 and above use one builder type, and older versions fill the fields of the other
        // by hand; both end up with the same clip, source value 2, link and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            localContentInfo = T.c_2.a_2(clipData, 2)
        } else {
            val simpleBuilder = T.c_2.c_3()
            simpleBuilder.a = clipData
            simpleBuilder.b = 2
            localContentInfo = simpleBuilder
        }
        localContentInfo.c(contentInfo.c())
        localContentInfo.b(bundle)
        // Reports true only when the call on the view returns null.
        return T.D_2.j(`$activationPoint` as View, localContentInfo.a()) == null
    }

    @Throws(RemoteException::class)
    public override fun d(controller: androidx.media3.session.g_2, i: Int) {
        // Forwards the index i, together with c of the captured object's outer instance, to the
        // controller's L0 with a null third argument.
        controller.L0((`$activationPoint` as androidx.media3.session.m_2.e_2).`this$0`.c, i, null)
    }

    public override fun e(o: Any?) {
        when (`-$$itemType`) {
            1 -> {
                val result2 = o as ActivityResult
                val activity = `$activationPoint` as LoginActivity
                SwitchAdapter.logWithCode(result2.a, "GMAIL LOGIN RESULT ", "GMAIL-LOGIN")
                // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; every other code is treated
                // as a token failure.
                when (result2.a) {
                    -1 -> {
                        val googleSignInApi = s7.l_2.a
                        val intent = result2.b
                        val signInResult: r7.b_2
                        // Rebuilds the sign-in result from the intent extras. A null intent gives
                        // no account with Status.g, a missing account uses the status extra or
                        // else Status.g, and a present account is paired with Status.e.
                        if (intent == null) {
                            signInResult = r7.b_2(null, Status.g)
                        } else {
                            val status = intent.getParcelableExtra<Status>("googleSignInStatus")
                            val account2 = intent.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                            signInResult = if (account2 == null) {
                                r7.b_2(null, status ?: Status.g)
                            } else {
                                r7.b_2(account2, Status.e)
                            }
                        }
                        val status2 = signInResult.a
                        val signedInAccount = signInResult.b
                        val task: Task<GoogleSignInAccount>
                        // The task fails when the status check V() is false or no account came
                        // back, so both cases share the error path below.
                        if (!status2.V() || signedInAccount == null) {
                            task = Tasks.forException(com.google.android.gms.common.internal.b_2.a(status2))
                        } else {
                            task = Tasks.forResult(signedInAccount)
                        }

                        // A failure logs the exception if there is one, hides the loader and shows
                        // the login error toast, then stops.
                        if (!task.isSuccessful) {
                            val exception = task.exception
                            if (exception != null) {
                                Logger2.logException(exception)
                            }
                            activity.hideLoader()
                            Logger2.showToast(0, activity.getString(R.string.str_loginError), activity)
                            return
                        }
                        try {
                            val accountData = task.result
                            if (accountData == null) {
                                return
                            } else {
                                Logger2.logWithTag("GMAIL ACCOUNT DATA $accountData", "GMAIL-LOGIN")

                                val idToken = accountData.d
                                // A missing email becomes an empty string and a missing photo
                                // becomes a null URL, so neither aborts the login.
                                val email = accountData.c ?: ""
                                val photo = accountData.f
                                val photoURL = photo?.toString()

                                var firstName = ""
                                var lastName: String? = null

                                // Split the display name into first and last name
                                val displayName = accountData.e
                                if (displayName != null)
                                {
                                    // Splits on single spaces and keeps at most two parts. For
                                    // example, "First Middle Last" gives "First" and "Middle", and
                                    // "Single" leaves lastName null. An empty name gives firstName
                                    // "" because split always returns at least one element.
                                    val splitName = displayName.split(" ")
                                    if (splitName.isNotEmpty())
                                    {
                                        firstName = splitName[0]
                                        if (splitName.size > 1) lastName = splitName[1]
                                    }
                                }

                                val viewModel = activity.loginViewModel
                                // The ID token and photo URL go into the request body, and the
                                // email is passed to socialLogin separately.
                                val registerRequestBody = RegisterRequestBody(firstName, lastName, null, idToken, null, null, null, photoURL)
                                val loginType = LoginType.Phone
                                viewModel.socialLogin(activity, email, registerRequestBody)

                            }
                        } catch (e2: Exception) {
                            // Any exception while reading the account or starting the login gets
                            // the same loader and toast handling as a failed task.
                            Logger2.logException(e2)
                            activity.hideLoader()
                            Logger2.showToast(0, activity.getString(R.string.str_loginError), activity)
                        }

                    }
                    0 -> {
                        // A cancelled sign-in only hides the loader, with no toast.
                        activity.hideLoader()
                    }
                    else -> {
                        activity.hideLoader()
                        Logger2.showToast(0, activity.getString(R.string.str_tokenFailed), activity)

                    }
                }
            }
            20 -> {
                // Handles the storage permission result. If fragmentHasPermission returns true,
                // the denial is tracked as DENIED and an informational dialog with a no-op
                // listener is shown. Otherwise it is tracked as PERMANENTLY_DENIED and the
                // dialog's listener opens the app settings.
                val permission = o as Boolean
                val activity = `$activationPoint` as ImagePickerSheet
                if (permission) {
                    Logger2.log("Permission is Granted")
                    trackPermissionResult(activity.mContext, "device_storage_permission", PermissionStatus.GRANTED)
                } else if (PermissionUtils.fragmentHasPermission(activity, activity.mediaPermission)) {
                    Logger2.log("Permission is denied only, show rationale")
                    trackPermissionResult(activity.mContext, "device_storage_permission", PermissionStatus.DENIED)
                    val context = activity.mContext
                    val title = activity.getString(R.string.permission_required)
                    val message = activity.getString(R.string.storage_permission_required)
                    val buttonText = activity.getString(R.string.ok)
                    Logger2.showDialog(context, title, null, message, NoOpContextListener, buttonText)
                } else {
                    Logger2.log("Permission is permanently denied, not showing rationale")
                    trackPermissionResult(activity.mContext, "device_storage_permission", PermissionStatus.PERMANENTLY_DENIED)
                    val context = activity.mContext
                    val title = activity.getString(R.string.permission_required)
                    val message = activity.getString(R.string.settings_message)
                    Logger2.showDialog(context, title, null, message, OpenAppSettingsListener(activity), activity.getString(R.string.ok))
                }
            }
            21 -> {
                // Handles the notification permission for the home screen, which only tracks the
                // outcome and shows no dialog in any case; the b check on G.a_2 separates the
                // DENIED case from the PERMANENTLY_DENIED one.
                val boolValue = o as Boolean
                val obj = HomeActivity.REQUEST_CODE_DEFAULT
                val activity = `$activationPoint` as HomeActivity
                if (boolValue) {
                    Logger2.logWithTag("android.permission.POST_NOTIFICATIONS is Granted", "PERMISSION")
                    trackPermissionResult(activity, "android.permission.POST_NOTIFICATIONS", PermissionStatus.GRANTED)
                } else if (G.a_2.b(activity, "android.permission.POST_NOTIFICATIONS")) {
                    Logger2.logWithTag("android.permission.POST_NOTIFICATIONS is denied only, show rationale", "PERMISSION")
                    trackPermissionResult(activity, "android.permission.POST_NOTIFICATIONS", PermissionStatus.DENIED)
                } else {
                    Logger2.logWithTag("android.permission.POST_NOTIFICATIONS permanently denied, no rationale", "PERMISSION")
                    trackPermissionResult(activity, "android.permission.POST_NOTIFICATIONS", PermissionStatus.PERMANENTLY_DENIED)
                }
            }
            else -> {
                val granted = o as Boolean
                val fragment = `$activationPoint` as MySpaceFragment
                // For the library screen, a permanent denial opens the app settings directly. The
                // catch logs any exception from the check, the tracking or the settings call, so
                // the result callback never throws.
                try {
                    if (granted) {
                        Logger2.logWithTag("android.permission.POST_NOTIFICATIONS is Granted", "PERMISSION")
                        trackPermissionResult(fragment.mContext, "android.permission.POST_NOTIFICATIONS", PermissionStatus.GRANTED)
                    } else if (PermissionUtils.fragmentHasPermission(fragment, "android.permission.POST_NOTIFICATIONS")) {
                        Logger2.logWithTag("android.permission.POST_NOTIFICATIONS is denied only, show rationale", "PERMISSION")
                        trackPermissionResult(fragment.mContext, "android.permission.POST_NOTIFICATIONS", PermissionStatus.DENIED)
                    } else {
                        Logger2.logWithTag("android.permission.POST_NOTIFICATIONS permanently denied, no rationale", "PERMISSION")
                        trackPermissionResult(fragment.mContext, "android.permission.POST_NOTIFICATIONS", PermissionStatus.PERMANENTLY_DENIED)
                        fragment.openAppSettings()
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
        }
    }

    public override fun f(rendererIndex: Int, trackGroup: E_2, formatSupport: IntArray): com.google.common.collect.n_2 {
        val builder = com.google.common.collect.f_2.a_2<Any?>()
        // Adds one entry per track, pairing the renderer index, group, track index, captured
        // parameters and that track's support value. For example, a group with two tracks yields
        // entries for indices 0 and 1. formatSupport must therefore hold at least trackGroup.a
        // values.
        for (i2 in 0 until trackGroup.a) {
            val support = formatSupport[i2]
            val parameters = `$activationPoint` as a1.e_2.d_2
            builder.c(a1.e_2.b_2(rendererIndex, trackGroup, i2, parameters, support))
        }
        return builder.i()
    }

    public override fun invoke(o: Any?) {
        when (`-$$itemType`) {
            // Tags 9 and 10 pass the captured value to M or F on the listener; every other tag,
            // including 11 from the secondary constructor, calls b on M0.b_2.
            9 -> (o as B0.y_2.c_2).M(`$activationPoint` as B0.d_2)
            10 -> (o as B0.y_2.c_2).F(`$activationPoint` as List<Nothing>)
            else -> (o as M0.b_2).b(`$activationPoint` as L0.b_2)
        }
    }

    public override fun j(container: i9.o_2): Any {
        return when (`-$$itemType`) {
            18 -> {
                // Tag 18 builds the messaging component, and any other tag builds the storage
                // component from the captured registrar.
                FirebaseMessagingRegistrar.a(`$activationPoint` as i9.n_2, container)
            }
            else -> StorageRegistrar.a(`$activationPoint` as StorageRegistrar, container)
        }
    }

    public override fun k(session: androidx.media3.session.m_2) {
        // A non-null z means a connection result was already applied, so a repeated notification
        // releases the session instead of overwriting its state.
        if (session.z != null) {
            E0.n_2.d("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.")
            session.b1().release()
            return
        }
        val activity = `$activationPoint` as androidx.media3.session.c_2
        session.z = activity.c
        session.r = activity.e
        session.s = activity.f
        session.t = activity.g
        // The available commands are derived from the result's f and g and are then fed, with k
        // and r, into the q computation, so they must be set first.
        val availableCommands = androidx.media3.session.m_2.V0(activity.f, activity.g)
        session.u = availableCommands
        session.p = activity.k
        session.q = androidx.media3.session.a_2.a(activity.k, session.r, availableCommands)
        session.o = activity.j
        try {
            // If the remote binder has already died, linkToDeath throws RemoteException and the
            // session is released before any token is built.
            activity.c.asBinder().linkToDeath(session.g, 0)
        } catch (e: RemoteException) {
            session.b1().release()
            return
        }
        val token = session.e
        val tokenValue = token.a.m()
        val tokenName = token.a.n()
        session.l = n1_2(tokenValue, activity.a, activity.b, tokenName, activity.c, activity.h)
        // Calls a() on b1() only after every field above is set and the death link is in place.
        session.b1().a()
    }

    public override fun l(provider: W9.b_2) {
        val crossOrigin = `$activationPoint` as k9.a_2
        val logger = l9.d_2.a
        logger.b("AnalyticsConnector now available.")
        val crash = provider.get() as Z8.a_2

        val analyticsLogger = m9.e_2(crash)
        val listener = k9.b_2()
        // Tries the "clx" origin first and falls back to "crash". A null result from both means a
        // listener is already registered, and setup stops without wiring anything.
        var realTimeStamp = crash.f("clx", listener)
        if (realTimeStamp == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }
            // Fall back to the legacy origin
            realTimeStamp = crash.f("crash", listener)
            if (realTimeStamp != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null)
            }
        }
        if (realTimeStamp == null) {
            logger.d("Could not register Firebase Analytics listener; a listener is already registered.", null)
            return
        }
        logger.b("Registered Firebase Analytics listener.")
        val breadcrumbSource = m9.d_2()
        val eventLogger = m9.c_2(analyticsLogger, TimeUnit.MILLISECONDS)
        // While holding the lock, replays every handler collected so far into the new breadcrumb
        // source. Only then does it point both the listener and the captured object at the new
        // source and logger, so code that synchronizes on the same object sees the replay and the
        // swap together.
        synchronized(crossOrigin) {
            // Replay the handlers registered before the connector became available
            for (handler in crossOrigin.c as ArrayList<n9.a_2>) {
                breadcrumbSource.h(handler)
            }
            listener.b = breadcrumbSource
            listener.a = eventLogger
            crossOrigin.b = breadcrumbSource
            crossOrigin.a = eventLogger
        }
    }

    public override fun m(session: t_2, controller: androidx.media3.session.s_2.e_2, i: Int): Any {
        val action = `$activationPoint`
        return when (`-$$itemType`) {
            // Tag 4 wraps the captured item in a single-element collection, tag 5 calls A on the
            // session, and the final branch resolves the controller before delegating.
            4 -> {
                session.n(controller, com.google.common.collect.f_2.x(action as B0.s_2))
            }
            5 -> {
                (session as androidx.media3.session.p_2).A(controller, action as f0_2)
            }
            6 -> {
                // Tag 6 acts only when l() is false and then sends R2 with m1_2(0); it returns
                // T8.j_2.b either way.
                if (!session.l()) {
                    (action as y_2.b_2).l(session.s, controller)
                    y_2.R2(controller, i, m1_2(0))
                }
                T8.j_2.b
            }
            else -> {
                val sessionInfo = session.k
                val resolvedController = session.w(controller)
                session.e.b(sessionInfo, resolvedController, action as A_2)
            }
        }
    }

    public override fun onSuccess(result: Any?) {
        val items = `$activationPoint` as r_2
        // Adds every entry of a to d, then removes the push type of each provider in c, the list
        // BackgroundTask tag 0 fills. For example, if a holds types X and Y and c has an X
        // provider, d ends up holding Y alongside its earlier entries.
        val itemsList = items.d
        itemsList.addAll(items.a)
        items.c.forEach {
            itemsList.remove(it.getPushType())
        }
    }

    public override fun run() {
        val crashlyticsWorker = `$activationPoint` as RunnableHost
    }

    @Suppress("UNCHECKED_CAST")
    public override fun then(o: Any?): Task<Any?> {
        val composite = `$activationPoint` as sa.d_2
        // Starts both b() calls and waits for both to finish, whether they succeed or fail. It
        // then runs CompositeCallback on the executor held in composite.b.
        val cacheTask = composite.c.b()
        val promptTask = composite.d.b()
        return Tasks.whenAllComplete(cacheTask, promptTask).continueWithTask(composite.b, CompositeCallback(composite, cacheTask, promptTask)) as Task<Any?>
    }

    public override fun then(task: Task<Any?>): Any? {
        return when (`-$$itemType`) {
            24 -> {
                val provider = `$activationPoint` as F_2
                var reported = false
                // Returns true whenever the report was enqueued, even if deleting its file fails,
                // which is only logged; a failed task logs a warning with its exception and
                // returns false.
                if (task.isSuccessful) {
                    val result = task.result as x_2
                    val logger = l9.d_2.a
                    logger.b("Crashlytics report successfully enqueued to DataTransport: " + result.c())
                    val file = result.b()
                    if (file.delete()) {
                        logger.b("Deleted report file: " + file.path)
                    } else {
                        val str = "Crashlytics could not delete report file: " + file.path
                        logger.d(str, null)
                    }
                    reported = true
                } else {
                    val str2 = "Crashlytics report could not be enqueued to DataTransport"
                    Log.w("FirebaseCrashlytics", str2, task.exception)
                }
                reported
            }
            else -> {
                (`$activationPoint` as Runnable).run()
                Tasks.forResult(null)
            }
        }
    }
}
