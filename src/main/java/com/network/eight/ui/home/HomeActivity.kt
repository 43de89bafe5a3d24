/*
 * Hosts the home screen: a bottom bar switches between tab containers, and three overlay
 * containers stack above them. The overlays are the content list filled by showFragment, the
 * back-stacked screens added by addFragmentWithTag, and the view-all list. A streamer container in
 * a bottom sheet plays songs or shorts. The back callback unwinds those layers in a fixed priority
 * and handles only one layer per press. Playback passes through DeepLinkViewModel.pendingSongData:
 * setClickedSong stores it, the Bluetooth check calls resumeOrPlaySong, and that either reuses the
 * streamer or calls loadStreamerFragment. Razorpay payments report their outcome on
 * AppStore.itemFlow, and onResume/onPause start and clear the offer and promo timers.
 */
package com.network.eight.ui.home

import android.widget.Toast
import app.analytics.MixpanelTracker
import app.analytics.trackEventAllChannels
import app.analytics.trackLogout
import app.analytics.trackPermissionResult
import app.analytics.trackSubscriptionOptionsScreen
import app.analytics.MixpanelFlusher
import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.databinding.HomeActivityBinding
import app.callbacks3.CallbackAdapter
import app.callbacks4.SubscriptionRepository
import app.diff.CommentsCallback
import app.diff.DialogHostListener
import app.diff.RazorPayCallback
import clevertap.CleverTapClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.network.eight.R
import com.network.eight.model.PremiumUserPush
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.RazorPayCallbackData
import com.network.eight.model.SongDataClicked
import com.network.eight.model.UserNotificationItemModel
import com.network.eight.model.getLoggedInActualUserStateEnum
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserPremium
import com.network.eight.services.SongPlayerService
import com.network.eight.ui.onboarding.OnBoardingActivity
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.razorpay.Razorpay
import comments.PublishedContentInfoFragment
import app.callbacks.ContentInfoFragment
import com.network.eight.ui.home.publishedContent.SingleDetailFragment
import app.dialogs.BackRecommendSheet
import app.dialogs.BusyDialog
import app.dialogs.PermissionDialogFragment
import app.ui.downloads.DownloadedEpisodesFragment
import app.ui.downloads.MyDownloadsListFragment
import app.episodes.EpisodeDetailFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mylibrary.ui.MySpaceFragment
import app.api.service.RetrofitProvider
import app.api.service.NetworkUtils
import network.NotificationApiService
import network.ProfileApiService
import network.UserApiService
import offers.OfferTimerRunnable
import org.json.JSONObject
import permission.PermissionHelper
import permission.PermissionResultListener
import playback.BluetoothCheckListener
import ui.songstreamer.SongStreamerFragment
import app.profile.ProfileFragment
import promo.PromoTimerRunnable
import app.receivers.ConnectivityReceiver
import app.broadcasts.ActionReceiver
import search.SearchFragment
import app.ui.telvelix.ShortsPlayerFragment
import app.core.StreamType
import com.network.eight.model.AudioData
import app.dialogs.SongOptionsDialog
import com.network.eight.model.TelveLixPlayModel
import app.ui.telvelix.TelveLixFragment
import app.homeui.ShowsFragment
import payment.ManageSubscriptionFragment
import payment.PaymentFragment
import app.payment.PaymentStateFragment
import payment.SubscriptionFragment
import app.core.AppSession as AppStore
import app.core.SnapshotListenerHolder
import app.core.ContentSource
import app.core.BlockedUserListener
import app.launch.NotificationCountListener
import app.core.FragmentUtils
import app.core.FragmentUtils.addFragmentToActivity
import app.core.FragmentUtils.registerReceiver
import app.core.FragmentUtils.removeFragmentFromActivity
import app.core.FragmentUtils.setAnimationEndListener
import app.core.Logger2
import app.core.Logger2.showDialogWithButtons
import app.core.Logger2.showOkDialog
import app.core.MediaState
import app.core.PaymentMethod
import app.core.PaymentOptionType
import app.core.PaymentType
import app.core.PermissionStatus
import app.core.EncryptedPrefs
import app.util.ServiceAction
import app.core.UserState
import app.core.gone
import app.core.hide
import app.core.TimeUtils.minutesSince
import app.core.show
import app.core.setOnClickAction
import app.home.actions.HomeBadgeHandler
import app.home.actions.HomeEventHandler2
import app.home.actions.HomeNavigationHandler
import app.launch.DeepLinkViewModel
import app.launch.UserViewModel
import app.launch.viewModel
import home.web.WebViewFragment
import kotlin.math.roundToInt

/**
 * Besides being the screen, it is the callback target for permission results, Bluetooth checks,
 * content clicks, dialogs and Razorpay payments. Child fragments reach back into it through its
 * public methods to open screens, play songs and toggle bars.
 */
class HomeActivity : AppCompatActivity(), PermissionResultListener,
    CleverTapClickListener, CommentsCallback, DialogHostListener, RazorPayCallback,
    BluetoothCheckListener {

    /**
     * One checkout instance is created on first use. startPayment's setWebView and submit and the
     * forwarding in onActivityResult all go through getRazorpay, so they share it.
     */
    private val razorpayCheckout: Razorpay by lazy {
        Razorpay(this, "YOUR_RAZORPAY_KEY_ID")
    }

    /**
     * Shown by loadingLiveData emitting true and by showProgress. Hidden by dismissLoadingDialog,
     * which the song and premium observers call when their results arrive.
     */
    private val loadingDialog: BusyDialog by lazy {
        BusyDialog(this, null)
    }

    /**
     * Inflated on first access, which onCreate's setContentView triggers. Every later view lookup
     * reads this same tree.
     */
    val binding: HomeActivityBinding by lazy {
        HomeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Built through the viewModel helper on first access and always returned by getViewModel. It
     * carries the pending song, the notification listener registration, the deep-link flag and the
     * LiveData observed in onCreate.
     */
    val homeViewModel: DeepLinkViewModel by lazy {
        viewModel(DeepLinkViewModel(application))
    }

    /**
     * A plain instance owned by this activity. It receives the fetched profile and the
     * notification status from loadUserProfile and onResume.
     */
    private val homeRepository: UserViewModel by lazy {
        UserViewModel()
    }

    /**
     * Runs PromoTimerRunnable. onPause, onDestroy and addFragmentWithTag for a PaymentFragment
     * clear it, and recurringHandler hands it to the payment screens.
     */
    private val promoHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Looper.myLooper() is read on first access, so the thread that first touches this handler
     * must have a looper or the !! throws. Its only shown use is the clearing in onDestroy.
     */
    private val bannerHandler by lazy {
        Handler(Looper.myLooper()!!)
    }

    /**
     * Only loadUserProfile writes it, and only to true, when no logged-in user data is stored.
     */
    var userDataUnavailable: Boolean = false

    /**
     * Assigned in onCreate. Accessing it earlier, for example from a permission callback, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionBase: PermissionHelper

    /**
     * Stays null until the future built in initMediaController completes. toggleStreamerPlayback
     * does nothing while it is null.
     */
    var mediaController: MediaController? = null

    /**
     * Kept so onDestroy can hand the same future to MediaController.releaseFuture.
     */
    var mediaBrowser: ListenableFuture<MediaController>? = null

    /**
     * The streamer container's sheet: collapsed it shows the mini player, expanded the full one.
     */
    var bottomSheetBehavior: BottomSheetBehavior<FragmentContainerView>? = null

    /**
     * Carries the delayed start of the gift animation in updateHeaderIcon. resetHomeScreen removes
     * all its callbacks before calling updateHeaderIcon again.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * refreshContent reads it to choose which tab's fragment to refresh. updateBottomNav raises
     * the shared flag only while it equals navigation_shows.
     */
    var selectedTabId: Int = R.id.navigation_shows

    /**
     * registerForActivityResult has to run before the activity reaches STARTED, so the launcher is
     * registered as a field at construction. A RESULT_OK result refreshes the current tab with
     * refreshHome set to true.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) refreshContent(true)
        }

    /**
     * The branches follow PermissionStatus's declaration order: 0 plays, 1 re-requests through a
     * rationale dialog, and 2 sends the user to app settings. Reordering that enum changes which
     * dialog appears. Analytics always records BLUETOOTH_CONNECT, whatever the permissions list
     * holds.
     */
    override fun onPermissionResult(
        permissions: ArrayList<String>, result: PermissionStatus
    ) {
        trackPermissionResult(this, Manifest.permission.BLUETOOTH_CONNECT, result)
        when (result.ordinal) {
            0 -> {
                resumeOrPlaySong()
            }

            // Rationale case. On releases before S the title and message are empty, and the
            // proceed action launches nothing, because the request is gated on the same SDK check.
            1 -> {
                val titleStr: String
                val dataStr: String
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    titleStr = getString(R.string.title_bluetooth_permission)
                    dataStr = getString(R.string.message_bluetooth_permission)
                } else {
                    titleStr = ""
                    dataStr = ""
                }
                val negativeTitleStr = getString(R.string.not_now)
                // The helper takes the message before the title. Proceed re-launches the single
                // BLUETOOTH_CONNECT request on the helper's requester, the same way
                // requestBluetoothPermission does.
                showDialogWithButtons(
                    dataStr, titleStr, getString(R.string.button_proceed), { _ ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            permissionBase.permission = Manifest.permission.BLUETOOTH_CONNECT
                            permissionBase.requester.launch(Manifest.permission.BLUETOOTH_CONNECT)
                        }
                    }, negativeTitleStr
                )
            }

            // Permanently denied case. Asking again would not show the system prompt, so proceed
            // opens the app's details page in system settings instead.
            2 -> {
                val titleStr: String
                val dataStr: String
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    titleStr = getString(R.string.title_bluetooth_permission)
                    dataStr = getString(R.string.message_bluetooth_permission)
                } else {
                    titleStr = ""
                    dataStr = ""
                }
                val negativeTitleStr = getString(R.string.not_now)
                showDialogWithButtons(
                    dataStr, titleStr, getString(R.string.button_proceed),
                    { _ ->
                        val appPackageName = packageName
                        // Opens the app's system settings page so the permission can be granted there
                        try {
                            // The settings URI is formatted from a string resource, with
                            // "package:" and the package name as arguments, so that resource
                            // decides the final URI text. A failure to build or launch the intent
                            // is only logged.
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse(
                                    permissionBase.context.getString(
                                        R.string.settings_package_uri, "package:", appPackageName
                                    )
                                )
                            )
                            // The intent goes out on the helper's launcher rather than
                            // startActivity, so the return from settings comes back to the
                            // permission helper.
                            permissionBase.launcher.launch(intent)
                        } catch (e: Exception) {
                            Logger2.logError(e)
                        }
                    },
                    negativeTitleStr
                )
            }
        }
    }

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from API 31 (S). On older releases this call
     * does nothing.
     */
    override fun requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionBase.permission = Manifest.permission.BLUETOOTH_CONNECT
            permissionBase.requester.launch(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    /**
     * Every failure path posts PaymentOptionType.FAILURE, so a screen waiting on the event flow always
     * gets an outcome. The amount is in paise, so ₹149 is sent as 14900, and currency is always
     * INR.
     */
    override fun startPayment(razorPayCallbackData: RazorPayCallbackData) {
        try {
            val options = JSONObject()
            // The checkout is bound to the caller's WebView before any option is read, so the
            // payment UI renders inside the screen that started it.
            getRazorpay().setWebView(razorPayCallbackData.webView)
            options.put("amount", razorPayCallbackData.recurringAmountInPaise)
            options.put("contact", razorPayCallbackData.phone)
            options.put("email", razorPayCallbackData.email)
            options.put("currency", "INR")
            options.put("subscription_id", razorPayCallbackData.subscriptionId)
            options.put("offer_id", razorPayCallbackData.offerId)

            // Only CARD takes the card branch. Every other PaymentMethod value is sent as a UPI
            // payment.
            when (razorPayCallbackData.paymentMethod) {

                PaymentMethod.CARD -> {

                    options.put("method", "card")

                    // This log runs before the card fields are added, so it prints only the common
                    // options and the method.
                    Logger2.logDebug("PAYMENT $options", "RAZORPAY")

                    val card = razorPayCallbackData.cardDetails
                    // With null card details, method "card" is still submitted, just without name,
                    // number, expiry or CVV.
                    if (card != null) {
                        options.put("card[name]", card.cardHolderName)
                        options.put("card[number]", card.cardNumber)
                        options.put("card[expiry_month]", card.expiryMonth)
                        options.put("card[expiry_year]", card.expiryYear)
                        options.put("card[cvv]", card.cvv)
                    }

                }

                else -> {

                    options.put("method", "upi")

                    // PaymentType.COLLECT sends a typed VPA. Any other app value uses the intent
                    // flow with that app's package name.
                    when (razorPayCallbackData.paymentApp) {
                        PaymentType.COLLECT -> {
                            options.put("vpa", razorPayCallbackData.vpa)
                        }

                        else -> {
                            options.put("_[flow]", "intent")
                            options.put(
                                "upi_app_package_name",
                                razorPayCallbackData.paymentApp.packageName
                            )
                        }
                    }
                    // Unlike the card log, this one holds the full UPI options, including the VPA
                    // or the app package name.
                    Logger2.logDebug("PAYMENT $options", "RAZORPAY_PRE_DATA")

                }
            }

            try {
                // The coroutine starts on IO and switches to Main at once, so submit always runs
                // on the main thread. Exceptions thrown inside the coroutine stay in the
                // coroutine; the catch below covers only the launch call.
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        getRazorpay().submit(options, object : PaymentResultWithDataListener {
                            override fun onPaymentSuccess(paymentId: String?, paymentData: PaymentData?) {
                                // postValue hands the value to itemFlow's observers on the main
                                // thread, whichever thread the listener runs on.
                                AppStore.itemFlow.postValue(PaymentOptionType.SUCCESS)
                            }

                            override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
                                AppStore.itemFlow.postValue(PaymentOptionType.FAILURE)
                            }
                        })
                    }
                }

            } catch (e: Exception) {
                Logger2.logError(e)
                AppStore.itemFlow.postValue(PaymentOptionType.FAILURE)
            }
        } catch (e: Exception) {
            Logger2.logError(e)
            AppStore.itemFlow.postValue(PaymentOptionType.FAILURE)
        }
    }

    companion object {

        @JvmStatic
        fun openStageFragment(activity: HomeActivity, stage: String) {
            // The view is tracked with source STICKY before the screen opens, so the event is
            // recorded even if opening fails.
            trackSubscriptionOptionsScreen(activity, null, null, null, ContentSource.STICKY)
            // The stage string goes under "arg2", with both parcelable slots explicitly null. The
            // screen is marked as coming from HOME.
            val fragment = SubscriptionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", null)
                    putParcelable("arg1", null)
                    putString("source", "HOME")
                    putString("arg2", stage)
                }
            }
            // Goes through the recycling path of showFragment. An open SubscriptionFragment is not
            // recycled there, so it is replaced.
            activity.showFragment(fragment, false)
        }
    }

    /**
     * The sticky offer gets a different background and side margin depending on whether a streamer
     * is attached, so it sits apart from the mini player.
     */
    fun updateStickyOfferLayout() {
        val params = binding.clHomeStickyOfferLayout.layoutParams as ViewGroup.MarginLayoutParams
        val margin: Int
        if (isStreamingNow()) {
            binding.clHomeStickyOfferLayout.setBackgroundResource(R.drawable.user_avoid_offer_background)
            margin = 14
        } else {
            binding.clHomeStickyOfferLayout.setBackgroundResource(R.drawable.user_trial_offer_background)
            margin = 10
        }
        // The dp values are converted to pixels and truncated. At density 2.75, 14 dp gives 38 px
        // (38.5 truncated) and 10 dp gives 27 px.
        val marginPx = (margin * resources.displayMetrics.density).toInt()
        params.marginStart = marginPx
        params.marginEnd = marginPx
        binding.clHomeStickyOfferLayout.layoutParams = params
    }

    /**
     * fraction scales the primary colour's alpha and keeps its RGB. With an opaque primary (alpha
     * 255) and fraction 0.5 the header alpha is 127.5, rounded to 128. Callers pass 0..1, giving
     * the range from transparent to the full colour.
     */
    fun applyScrimAlpha(fraction: Float) {
        try {
            val header = binding.clHomeHeader
            val base = ContextCompat.getColor(this, R.color.colorPrimary)
            val newAlpha = Color.alpha(base) * fraction
            header.setBackgroundColor(
                Color.argb(
                    newAlpha.roundToInt(), Color.red(base), Color.green(base), Color.blue(base)
                )
            )
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }

    /**
     * A CleverTap click is only logged. No navigation follows from it here.
     */
    override fun onCleverTapClick() {
        Logger2.logDebug("BUTTON CLICKED", "CLEVERTAP")
    }

    /**
     * Registered in onResume for logoutUser, userLoggedIn, registerUser and blockedUser. The four
     * lambdas are, in order: clear the session, go to onboarding with the broadcast's extras,
     * handle a blocked user, and reload the profile after login.
     */
    private val loginReceiver = ConnectivityReceiver(

        { isForced: Boolean ->
            Logger2.logDebug("USER LOGOUT BROADCAST RECEIVED", "BASE ACTIVITY")
            val viewModel = getViewModel()
            // Both values are read on the receiving thread before the IO job starts and are handed
            // to clearUserData with the forced flag.
            val amazonSecret = EncryptedPrefs.getString("amazonSecret", null)
            val amazonAccess = EncryptedPrefs.getString("amazonAccess", null)
            val app = viewModel.getApplication<Application>()
            // The logout is tracked before the Mixpanel instance is reset, so the event is still
            // tied to the user who is leaving.
            trackLogout(app)
            MixpanelTracker.MixpanelInstanceProvider.getInstance(app).reset()
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.clearUserData(amazonSecret, amazonAccess, isForced)
            }
        },

        { extras: Bundle ->
            val intent = Intent(
                this@HomeActivity, OnBoardingActivity::class.java
            ).apply {
                putExtras(extras)
            }
            // A negative request code means no result comes back to this activity. finishAffinity
            // then closes every activity of this task beneath onboarding.
            startActivityForResult(intent, -1, null)
            finishAffinity()
        },

        {
            // The streamer is removed before the dialog, so playback UI is gone while the block
            // message shows. Its OK button closes the task.
            removeStreamerScreen()
            showOkDialog(getString(R.string.message_user_blocked)) {
                finishAffinity()
            }
        },
        {
            Logger2.logDebug("USER LOGGED IN BROADCAST RECEIVED AT HOME", "BROAD")
            // A fresh login re-runs loadUserProfile: the header avatar updates and the
            // notification listener is re-attached for the current user id.
            loadUserProfile()
        }
    )

    /**
     * Listens for "viewUserProfile", the broadcast the avatar click sends. It opens the logged-in
     * user's ProfileFragment as a back-stacked screen tagged profileFragmentTag.
     */
    private val logoutReceiver = ActionReceiver(

        {
            val userId = EncryptedPrefs.getUserId()
            val fragment = ProfileFragment()
            val bundle = Bundle().apply {
                putString("userId", userId)
            }
            fragment.arguments = bundle
            addFragmentWithTag(fragment, "profileFragmentTag")
        }
    )

    /**
     * Closes the view-all overlay, although the name reads otherwise: it hides the status bar,
     * removes the view-all fragment and restores the bottom bar, sticky offer and header. The back
     * callback calls it when view-all is the top layer.
     */
    fun showHomeViewAll() {
        showSystemBars(false)
        removeFragmentFromActivity(R.id.fcv_home_view_all_container)
        updateBottomNav(true)
        isStreamingNow()
        updateOfferLayout(true)

        binding.apply {
            fcvHomeViewAllContainer.gone()
            clHomeHeader.show()
        }
    }

    /**
     * Layers are checked top-down: back-stacked screens, the content list, view-all, the streamer,
     * and then the tab itself. Each branch returns, so one press unwinds exactly one layer.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            with(binding) {

                // When the container is visible but holds no fragment, the press is consumed at
                // the return below and nothing changes.
                if (fcvHomeFragmentContainer.isVisible) {

                    supportFragmentManager.findFragmentById(R.id.fcv_home_fragment_container)?.let {

                        if (it is EpisodeDetailFragment ||
                            it is DownloadedEpisodesFragment ||
                            it is MyDownloadsListFragment
                        ) {
                            popFragmentStack(false)
                            return
                        }

                        if (it is ProfileFragment) {

                            // A ProfileFragment with its edit child open closes only the edit
                            // screen. A further press pops the profile itself.
                            if (it.childFragmentManager.findFragmentById(R.id.fcv_profile_container_edit) != null) {
                                it.closeEditScreen()
                                return
                            }

                            popFragmentStack(false)
                            return
                        }

                        if (it is WebViewFragment) {
                            popFragmentStack(false)
                            return
                        }

                        if (it is SearchFragment) {
                            popFragmentStack(false)
                            return
                        }

                        // While the payment result is visible, back is swallowed, so the user
                        // cannot leave the payment screen while its outcome shows.
                        if (it is PaymentFragment) {

                            val isResultVisible =
                                it.binding.fcvSubscriptionPaymentResultContainer.isVisible

                            if (!isResultVisible) {
                                popFragmentStack(false)
                                return
                            }

                            return
                        }

                        // Unless a PaymentStateFragment is the child, leaving drops the saved
                        // subscription offer and pops the screen. While the payment state is
                        // shown, back does nothing.
                        if (it is ManageSubscriptionFragment) {

                            val child = it.childFragmentManager.findFragmentById(it.binding.fcvManageMembershipChildContainer.id)

                            if (child == null || child !is PaymentStateFragment) {
                                EncryptedPrefs.remove("savedSubscriptionOffer")
                                popFragmentStack(false)
                                return
                            }

                            return
                        }

                        popFragmentStack(false)
                        return
                    }
                    return
                }

                if (fcvHomeContentListContainer.isVisible) {

                    supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container)?.let {

                        // For a content page, back first closes the open child (replies before the
                        // whole child), then may offer the recommendation sheet. Only when neither
                        // happens does it close the page itself.
                        if (it is ContentInfoFragment) {

                            val childChanged =
                                if (it.getBinding().fcvPublishedContentInfoChildContainer.isVisible) {

                                    val child =
                                        it.childFragmentManager.findFragmentById(R.id.fcvPublishedContentInfoChildContainer)

                                    if (child != null) {

                                        when (child) {

                                            is PublishedContentInfoFragment -> {
                                                if (!child.closeRepliesFragment()) it.removeChildFragment()
                                            }

                                            else -> it.removeChildFragment()
                                        }

                                        true
                                    } else false
                                } else {

                                    // Example: shown 3 minutes ago gives diff 3, which is in
                                    // range, so there is no sheet and the page closes. A diff of 7
                                    // shows the sheet, but only if the back-press view model holds
                                    // an item; a null item also lets the page close.
                                    val diff = minutesSince(
                                        EncryptedPrefs.getLong("recommendationShownTimeStamp")
                                    )

                                    // The recommendation sheet is shown again only after five minutes
                                    if (diff !in 0L until 5L) {

                                        it.getBackPressVm().backPressItem?.let { data ->

                                            it.updateRecommendationState(true)

                                            it.isRecommendationShown = true

                                            it.pauseMedia()

                                            // The sheet gets the back-press item as "data" and is
                                            // shown on the page's child manager. The press is
                                            // consumed, and the paused page stays open under it.
                                            BackRecommendSheet()
                                                .apply {
                                                    arguments = Bundle().apply {
                                                        putParcelable(
                                                            "data", data
                                                        )
                                                    }
                                                }
                                                .show(it.childFragmentManager, "backPressDialog")

                                            true
                                        } ?: false
                                    } else false
                                }

                            Logger2.logDebug("CHILD REMOVED SERIES DATA $childChanged", "BACK")

                            if (!childChanged) {
                                clearContentListFragment()
                            }

                            return
                        }

                        // A single-detail page never shows the sheet. With no child open it marks
                        // the recommendation state, pauses media and then closes in this same
                        // press, because childChanged stays false.
                        if (it is SingleDetailFragment) {

                            val childChanged =
                                if (it.getBinding().fcvPublishedContentInfoChildContainer.isVisible) {

                                    val child =
                                        it.childFragmentManager.findFragmentById(R.id.fcvPublishedContentInfoChildContainer)

                                    if (child != null) {

                                        when (child) {

                                            is PublishedContentInfoFragment -> {
                                                if (!child.closeRepliesFragment()) it.removeChildFragment()
                                            }

                                            else -> it.removeChildFragment()
                                        }

                                        true
                                    } else false
                                } else {

                                    it.updateRecommendationState(true)

                                    it.isRecommendationShown = true

                                    it.pauseMedia()

                                    false
                                }

                            Logger2.logDebug("CHILD REMOVED SINGLE DETAIL $childChanged", "BACK")

                            if (!childChanged) {
                                clearContentListFragment()
                            }

                            return
                        }

                        // A subscription screen closes its inner child first. With no child it
                        // closes itself through closeScreen rather than through
                        // clearContentListFragment.
                        if (it is SubscriptionFragment) {
                            if (it.childFragmentManager.findFragmentById(R.id.fcv_subscription_container) != null) {
                                it.removeChildFragment()
                            } else {
                                it.closeScreen()
                            }
                            return
                        }

                        clearContentListFragment()

                        return
                    }
                    return
                }

                if (fcvHomeViewAllContainer.isVisible) {
                    showHomeViewAll()
                    return
                }

                // With no overlay, an attached streamer takes the press. A shorts player is closed
                // and removed outright.
                getCurrentStreamFragment()?.let {

                    when (it) {

                        is ShortsPlayerFragment -> {
                            it.forceCloseStreamer()
                            removeStreamerScreen()
                        }

                        // An expanded player is collapsed first; a collapsed one minimizes.
                        is SongStreamerFragment -> {
                            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) toggleStreamerSheet()
                            else exitOrMinimize(false)
                        }
                    }

                    return
                }

                // Nothing is open, so the press leaves the tab or, off the Shows tab, returns to
                // it.
                exitOrMinimize(true)
            }
        }
    }

    /**
     * The Shows tab counts as selected when its container is visible. There, back finishes or
     * backgrounds the task. On any other tab, setting selectedItemId fires the item listener,
     * which switches to Shows.
     */
    fun exitOrMinimize(shouldExit: Boolean) {
        val isExploreSelected =
            binding.fcvHomeShowsContainer.visibility == View.VISIBLE

        if (isExploreSelected) {
            if (shouldExit) finish() else moveTaskToBack(true)
        } else {
            binding.bnvHomeMenu.selectedItemId = R.id.navigation_shows
        }
    }

    /**
     * Like bannerHandler, it binds to the looper of the thread that first touches it, and the !!
     * throws if that thread has none.
     */
    private val retryHandler by lazy {
        Handler(Looper.myLooper()!!)
    }

    /**
     * Carries OfferTimerRunnable. startTimers replaces its pending run, and onPause and onDestroy
     * clear it.
     */
    private val delayHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * The sticky offer shows only when shouldShow is true, no content list or back-stacked screen
     * is open, and the win-back push state is one of the five cancelled or expired states.
     * Example: TRIAL_EXPIRED on a bare tab shows it and re-applies its margins; an ACTIVE-type
     * state or an open overlay hides it.
     */
    fun updateOfferLayout(shouldShow: Boolean) {
        Logger2.logDebug("VISIBILITY $shouldShow", "OFFER")

        val isBottomState =
            binding.fcvHomeContentListContainer.isVisible || binding.fcvHomeFragmentContainer.isVisible

        if (!shouldShow || isBottomState) {
            binding.clHomeStickyOfferLayout.gone()
            return
        }

        val premiumPush = AppStore.premiumUserPush.value
        val actualStateEnum = getLoggedInActualUserStateEnum(premiumPush?.actualState)
        val offerLayout = binding.clHomeStickyOfferLayout

        val shouldShowOffer = actualStateEnum in listOf(
            UserState.TRIAL_CANCELED, UserState.SUBSCRIPTION_CANCELED,
            UserState.TRIAL_EXPIRED, UserState.SUBSCRIPTION_EXPIRED,
            UserState.REFERRAL_EXPIRED
        )

        if (shouldShowOffer) {
            Logger2.logDebug("SHOWING ${isStreamingNow()}", "OFFER")
            offerLayout.show()
            updateStickyOfferLayout()
        } else {
            offerLayout.gone()
            Logger2.logDebug("HIDING", "OFFER")
        }
    }

    /**
     * With no logged-in data only the flag is set. The listener and both requests still run with
     * EncryptedPrefs.getUserId().
     */
    fun loadUserProfile() {

        // With stored user data the header swaps the profile icon for the notification icon and
        // the avatar. Without it the header is left as it was.
        val userData = getLoggedInUserData()

        if (userData != null) {

            Logger2.logDebug("REGISTERED USER DATA $userData", "HOME")

            with(binding) {

                ivHomeNotificationIcon.show()
                ivHomeProfileIcon.hide()

                val avatarUrl = userData.avatar
                val firstName = userData.firstName

                avatarView.showAvatar(this@HomeActivity, avatarUrl, firstName)
                avatarView.show()
            }

        } else {
            Logger2.logDebug("USER DATA NOT AVAILABLE", "HOME")
            userDataUnavailable = true
        }

        val viewModel = getViewModel()

        try {
            Logger2.logDebug(
                "USERS ${EncryptedPrefs.getUserId()} NOTIFICATION COUNT LISTENER STARTED",
                "NOTIFICATION"
            )

            // The previous registration is removed first, so repeated calls (from onCreate, then
            // from a login broadcast) leave one listener, keyed to the current user id.
            viewModel.notificationListener?.remove()
            viewModel.notificationListener =
                AppStore.firestore
                    .collection("in_app_notifications")
                    .document(EncryptedPrefs.getUserId())
                    .addSnapshotListener(NotificationCountListener(viewModel))

        } catch (e: Exception) {
            Logger2.logError(e)
        }

        if (!NetworkUtils.isNetworkConnected(this)) {

            Logger2.logDebug("IN APP NOTIFICATION NOT UPDATED", "NOTIFICATION")

        } else {

            // This call only triggers the server-side in-app notification update. Its result is
            // discarded and errors are only logged. subscribeOn takes effect wherever it sits in
            // the chain, so the request runs on IO and delivery happens on main.
            RetrofitProvider().createRetrofit("https://service-one.example/")
                .create(NotificationApiService::class.java)
                .getInAppNotifications()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { error -> Logger2.logError(error) })
        }

        // The notification status fetched here is stored in the repository. It is skipped offline,
        // with no retry.
        val userViewModel = getRepository()
        if (NetworkUtils.isNetworkConnected(this)) {
            RetrofitProvider().createRetrofit("https://service-one.example/")
                .create(UserApiService::class.java)
                .getNotificationStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> userViewModel.setUserNotificationStatus(response) },
                    { error -> Logger2.logError(error) }
                )
        }
    }

    /**
     * Any click first clears the current content list. A new ContentInfoFragment opens only for a
     * PublishedContentListItem. true is returned for null and for every other type as well.
     */
    override fun onContentItemClick(item: Any?): Boolean {
        clearContentListFragment()
        if (item != null && item is PublishedContentListItem) {
            showFragment(
                ContentInfoFragment.newInstance(item, ContentSource.HOME, null),
                false
            )
        }
        return true
    }

    /**
     * Removes the content list fragment unless an open comments fragment handles the back press itself
     * */
    fun clearContentListFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container)
        val shouldRemove = if (fragment is PublishedContentInfoFragment) !fragment.closeRepliesFragment() else true
        if (shouldRemove) {
            removeFragmentFromActivity(R.id.fcv_home_content_list_container)

            binding.fcvHomeContentListContainer.gone()
            // View-all keeps the header and bar hidden while it shows, so they are restored only
            // when no view-all is beneath the closed list.
            if (!binding.fcvHomeViewAllContainer.isVisible) {
                binding.clHomeHeader.show()
                updateBottomNav(true)
                isStreamingNow()
                updateOfferLayout(true)
            }
        }
    }

    /**
     * A premium user gets a static badge. Everyone else gets the gift animation, which restarts
     * itself on every end and so loops. If the animated drawable can't be created or anything
     * throws, the static gift icon is shown instead.
     */
    fun updateHeaderIcon(imageView: AppCompatImageView) {
        if (isUserPremium()) {
            imageView.setImageResource(R.drawable.user_premium_badge)
            imageView.show()
        } else {
            try {
                val animatedVectorDrawable = AnimatedVectorDrawableCompat.create(
                    this, R.drawable.avd_base_gift_animation
                )
                if (animatedVectorDrawable != null) {
                    imageView.setImageDrawable(animatedVectorDrawable)
                    animatedVectorDrawable.registerAnimationCallback(object :
                        Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            (drawable as? Animatable)?.start()
                        }
                    })
                    // The first start waits 2 s on mainHandler. resetHomeScreen clears that
                    // handler before calling this method again, so repeated resets don't queue
                    // extra starts.
                    mainHandler.postDelayed({
                        (imageView.drawable as? Animatable)?.start()
                    }, 2000L)
                } else {
                    imageView.setImageResource(R.drawable.ic_base_gift_dynamic_icon)
                }
                imageView.show()
            } catch (e: Exception) {
                Logger2.logError(e)
                imageView.setImageResource(R.drawable.ic_base_gift_dynamic_icon)
                imageView.show()
            }
        }
    }

    /**
     * Only request code 99 is handled. Its result_data JSON decides the outcome: state SUCCESS is
     * forwarded to the checkout, reason BACK_PRESSED posts NO_PAYMENT, and anything else posts
     * FAILURE.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 99) {
            try {
                Logger2.logDebug("Coming from razorpay $requestCode $resultCode", "RAZORPAY")
                val resultJson = data?.extras?.getString("result_data")
                if (resultJson != null) {

                    val json = JSONObject(resultJson)
                    // optString returns "" for a missing key. So {"reason":"BACK_PRESSED"} with no
                    // state posts NO_PAYMENT, and {} posts FAILURE.
                    val state = json.optString("state")
                    val reason = json.optString("reason")

                    if (state == "SUCCESS") {
                        getRazorpay().onActivityResult(
                            requestCode, resultCode, data
                        )
                    } else {
                        if (reason == "BACK_PRESSED") {
                            AppStore.itemFlow.postValue(PaymentOptionType.NO_PAYMENT)
                        } else {
                            AppStore.itemFlow.postValue(PaymentOptionType.FAILURE)
                        }
                    }
                } else {
                    // Without result_data the checkout itself decides, through the listener passed
                    // to submit in startPayment.
                    getRazorpay().onActivityResult(
                        requestCode, resultCode, data
                    )
                }
            } catch (e: Exception) {
                Logger2.logError(e)
            }
        }
    }

    /**
     * Opens on the Shows tab with the header loaded. The view model's deep-link and notification
     * results are observed before the launch intent's extras (id/data or deepLinkType/
     * deepLinkData) are handed to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout comes from the lazy binding, so every later binding access refers to views
        // that are already attached.
        setContentView(binding.homeRoot)
        // Registers its result launchers, so it has to exist before the activity starts.
        permissionBase = PermissionHelper(this, this)
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it on
        // destroy.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        // BottomSheetBehavior.from throws IllegalArgumentException unless the streamer container
        // is a CoordinatorLayout child with a bottom-sheet behavior set.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.fcvHomeStreamerContainer)
        // The streamer takes this controller of SongPlayerService when it attaches.
        initMediaController(ServiceAction.AUDIO, null, null)

        with(binding) {
            bnvHomeMenu.setOnItemSelectedListener(CallbackAdapter(this@HomeActivity, bnvHomeMenu))
            ivHomeHeaderIcon.setOnClickAction(HomeNavigationHandler(this@HomeActivity, 0))
            ivHomeNotificationIcon.setOnClickAction(HomeNavigationHandler(this@HomeActivity, 1))
            // The own profile opens through the same broadcast that logoutReceiver handles.
            avatarView.setOnClickAction { sendBroadcast(Intent("viewUserProfile").setPackage(packageName)) }
        }
        // The tab state is reset before the profile loads, so the Shows container and header icon
        // exist when the avatar and notification icon are shown.
        resetHomeScreen()
        loadUserProfile()

        val viewModel = getViewModel()
        viewModel.bannerLiveData.observe(this, HomeActivityObserverWrapper(HomeBadgeHandler(this, 2)))
        viewModel.paywallEvent.observe(this, HomeActivityObserverWrapper(HomeBadgeHandler(this, 0)))
        viewModel.loginRequiredLiveData.observe(this, HomeActivityObserverWrapper(HomeBadgeHandler(this, 1)))
        viewModel.fragmentLiveData.observe(this, HomeActivityObserverWrapper(HomeEventHandler2(this, 0)))
        viewModel.alertEvent.observe(this, HomeActivityObserverWrapper(HomeEventHandler2(this, 2)))
        AppStore.premiumFlag.observe(this, HomeActivityObserverWrapper(HomeEventHandler2(this, 1)))
        // The loading dialog opens only on true. It is closed by the song and premium observers
        // below, not by a false value.
        viewModel.loadingLiveData.observe(this) { if (it) loadingDialog.show() }
        viewModel.songLiveData.observe(this) {
            dismissLoadingDialog()
            it?.let { song -> playSongData(song) }
        }
        viewModel.premiumEvent.observe(this) {
            dismissLoadingDialog()
            // A premium event from a deep link opens the paywall action with source DYNAMIC_LINK.
            PremiumDialogAction(it, false, ContentSource.DYNAMIC_LINK, this).invoke(true)
        }

        // The flag is set before handleExtras runs, so it already reads true while the view model
        // handles the extras. A launch without extras leaves it false.
        viewModel.deepLinkHandled = intent.extras != null
        intent.extras?.let { viewModel.handleExtras(it) }
    }

    /**
     * With a pending song: the same song id already streaming toggles the sheet, a different id
     * replaces the track without autoplay, a shorts player is closed and a song streamer loaded,
     * and no streamer loads one. No pending song shows the error dialog.
     */
    fun resumeOrPlaySong() {
        getViewModel().pendingSongData?.let {
            getCurrentStreamFragment()?.let { fragment ->
                if (fragment is SongStreamerFragment) {
                    try {
                        // The id compared is audioList[songPosition]. An index outside the list
                        // throws, and the catch turns that into a toast.
                        if (fragment.streamerVm.getSongId() == it.audioList[it.songPosition].songId) {
                            Logger2.logInfo("Same content so just toggle the existing screen")
                            toggleStreamerSheet()
                        } else {
                            Logger2.logInfo("Stop current streaming and start a new one")
                            fragment.playClickedSong(it, false)
                        }
                    } catch (e: Exception) {
                        Logger2.logError(e)
                        Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.something_went_wrong), this)
                    }
                } else if (fragment is ShortsPlayerFragment) {
                    fragment.forceCloseStreamer()
                    removeStreamerScreen()
                    loadStreamerFragment(false)
                }
            } ?: loadStreamerFragment(false)
        } ?: showOkDialog(getString(R.string.something_went_wrong))
        // Cleared only after the branches above, because loadStreamerFragment reads
        // pendingSongData synchronously and would return early if it were cleared first.
        getViewModel().pendingSongData = null
    }

    /**
     * Goes through resumeOrPlaySong, so a newly loaded streamer starts with shouldPlay false.
     */
    fun playSongData(clickedSongData: SongDataClicked) {
        getViewModel().pendingSongData = clickedSongData
        resumeOrPlaySong()
    }

    /**
     * Playback starts at once only for autoplay with no premiumDialogTag fragment and neither a
     * SubscriptionFragment nor a PaymentFragment open. Otherwise the song loads without playing.
     */
    fun playSongInternal(
        clickedSongData: SongDataClicked,
        isAutoPlay: Boolean,
        source: ContentSource? = null
    ) {

        val manager = supportFragmentManager

        val showPremiumDialog: (Boolean) -> Unit = { canOpenPlayer ->
            if (canOpenPlayer && isAutoPlay) playSongDataNow(clickedSongData) else playSongData(clickedSongData)
        }

        // Example: autoplay with no premiumDialogTag fragment, no SubscriptionFragment in the
        // content list and no PaymentFragment on the back stack calls playSongDataNow. Any one of
        // those present falls back to playSongData.
        val dialogNotShown = manager.findFragmentByTag("premiumDialogTag") == null
        val fragmentState = manager.findFragmentById(R.id.fcv_home_content_list_container)
        val isPayment = manager.findFragmentById(R.id.fcv_home_fragment_container)

        val shouldShowDialogAndPlayNow = dialogNotShown && !(fragmentState != null && fragmentState is SubscriptionFragment) && !(isPayment != null && isPayment is PaymentFragment)

        if (shouldShowDialogAndPlayNow) {
            showPremiumDialog.invoke(true)
        } else {
            showPremiumDialog.invoke(false)
        }
    }

    /**
     * Mirrors resumeOrPlaySong but loads or replaces with play set to true. It leaves
     * pendingSongData set afterward and skips the Bluetooth check.
     */
    fun playSongDataNow(clickedSongData: SongDataClicked) {
        getViewModel().pendingSongData = clickedSongData
        getViewModel().pendingSongData?.let {
            getCurrentStreamFragment()?.let { fragment ->
                if (fragment is SongStreamerFragment) {
                    try {
                        if (fragment.streamerVm.getSongId() == it.audioList[it.songPosition].songId) {
                            Logger2.logDebug("Same content so just toggle the existing screen", "STREAM")
                            toggleStreamerSheet()
                        } else {
                            Logger2.logDebug("Stop current streaming and start a new one", "STREAM")
                            fragment.playClickedSong(it, true)
                        }
                    } catch (e: Exception) {
                        Logger2.logError(e)
                        Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.something_went_wrong), this)
                    }
                } else if (fragment is ShortsPlayerFragment) {
                    fragment.forceCloseStreamer()
                    removeStreamerScreen()
                    loadStreamerFragment(true)
                }
            } ?: loadStreamerFragment(true)
        } ?: showOkDialog(getString(R.string.something_went_wrong))
    }

    /**
     * Connects asynchronously to SongPlayerService's session. The future is stored for release in
     * onDestroy, and the controller is assigned on whatever thread completes it, because of the
     * direct executor.
     */
    fun initMediaController(
        audioType: ServiceAction,
        songDataClicked: SongDataClicked?,
        shouldPlay: Boolean?
    ) {
        val sessionToken = SessionToken(
            this, ComponentName(this, SongPlayerService::class.java)
        )
        val controllerFuture = MediaController.Builder(this, sessionToken).buildAsync()
        mediaBrowser = controllerFuture

        controllerFuture.addListener({
            // get() on the completed future throws if the connection failed. That exception is
            // raised inside this listener, and mediaController stays null.
            mediaController = controllerFuture.get()
        }, MoreExecutors.directExecutor())
    }

    fun dismissLoadingDialog() {
        // Checking isShowing first makes repeated dismiss calls harmless when the dialog is
        // already closed.
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    fun showFragment(fragment: Fragment, finishContainer: Boolean) {
        // Every back-stacked screen is cleared first, so the content list is never left hidden
        // under them.
        popFragmentStack(true)
        if (finishContainer) {
            binding.apply {
                fcvHomeContentListContainer.show()
                clHomeHeader.gone()
            }

            // finishContainer true always replaces the fragment, sliding in from the bottom,
            // without recycling an open page of the same type.
            try {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, 0, 0)
                    .replace(R.id.fcv_home_content_list_container, fragment, null)
                    .commitAllowingStateLoss()
            } catch (exc: Exception) {
                Logger2.logError(exc)
            }
        } else {
            var initialShow = true
            // When a page of the same detail type is already open, the new instance is never
            // attached: only its arguments are read and loaded into the open fragment after its
            // tabs are rebuilt. A different type, or an empty container, is replaced.
            supportFragmentManager.findFragmentById(R.id.fcv_home_content_list_container)?.let {
                initialShow = false
                when {
                    // both details so recycle
                    fragment is ContentInfoFragment && it is ContentInfoFragment -> {
                        val newArguments = fragment.arguments
                        val contentBinding = it.getBinding()
                        it.resetScreen(true)
                        contentBinding.tlPublishedContentInfo.apply {
                            removeAllTabs()
                            clearOnTabSelectedListeners()
                        }
                        it.setupTabs()
                        it.contentInfoVm.loadFromBundle(newArguments)
                        it.isRecommendationShown = false
                        contentBinding.ablPublishedContentInfo.setExpanded(true, true)
                    }

                    // both details so recycle
                    fragment is SingleDetailFragment && it is SingleDetailFragment -> {
                        val newArguments = fragment.arguments
                        val contentBinding = it.getBinding()
                        it.resetScreen(true)
                        contentBinding.tlPublishedContentInfo.apply {
                            removeAllTabs()
                            clearOnTabSelectedListeners()
                        }
                        it.setupTabs()
                        it.detailVm.loadFromBundle(newArguments)
                        contentBinding.ablPublishedContentInfo.setExpanded(true, true)
                    }

                    // different screen type, replace it
                    else -> {
                        FragmentUtils.replaceFragment(
                            this,
                            fragment,
                            R.id.fcv_home_content_list_container,
                            null
                        )
                    }
                }
            }

            if (initialShow) {
                FragmentUtils.replaceFragment(
                    this,
                    fragment,
                    R.id.fcv_home_content_list_container,
                    null
                )
            }

            binding.apply {
                fcvHomeContentListContainer.show()
                clHomeHeader.gone()
            }
        }

        // The content list now covers the tab, so the bar and sticky offer are hidden. The
        // streamer stays where it is.
        updateBottomNav(false)
        isStreamingNow()
        updateOfferLayout(false)

    }

    override fun onResume() {
        super.onResume()
        Logger2.logDebug("HOME ACTIVITY RESUME CALLED", "HOME")
        // An attached streamer's container is shown again on resume, except while a registration
        // is pending.
        if (isStreamingNow() && !getViewModel().isRegistrationPending) {
            binding.fcvHomeStreamerContainer.show()
        }

        // While a taken subscription id is stored, neither the profile nor the win-back push is
        // re-fetched on resume.
        val takenSubscriptionId = EncryptedPrefs.getString("takenSubscriptionId", null)

        if (takenSubscriptionId == null) {
            Logger2.logDebug("FETCHING USER PROFILE", "HOME")
            val userViewModel = getRepository()
            if (!NetworkUtils.isNetworkConnected(this)) {
                Logger2.logInfo(getString(R.string.no_internet))
            } else {
                RetrofitProvider().createRetrofit("https://service-two.example/")
                    .create(ProfileApiService::class.java)
                    .getUserProfile()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { profile -> userViewModel.onUserProfileFetched(this, profile) },
                        { error -> Logger2.logError(error) }
                    )
                // The win-back push of a cancelled or lapsed plan: the sticky offer, the Shows header and
                // the premium-loss prompt read it.
                SubscriptionRepository().fetchPremiumUserPush(
                    this,
                    { AppStore.premiumUserPush.value = it as PremiumUserPush },
                    { Logger2.logDebug("NO WIN BACK PUSH $it", "WIN_BACK") }
                )
            }
        } else Logger2.logDebug("SUB ID FOUND - User profile not updated", "HOME")

        // Restarts both timers. onPause cleared them, so they run only while the screen is in the
        // foreground.
        startTimers(false)

        binding.avatarView.showAvatar(
            this, getLoggedInUserData()?.avatar, EncryptedPrefs.getLoggedInUserFirstName()
        )

        try {
            val context = applicationContext
            // The old blocked-user registration is removed before a new one is made, leaving at
            // most one listener across resumes.
            SnapshotListenerHolder.registration?.remove()
            val adId = EncryptedPrefs.getString("advertiseId", "")
            // The id reads "" until the launcher's fetch stores it (it fails without Play
            // services); document("") threw and the receivers below were never registered.
            if (!adId.isNullOrEmpty()) {
                SnapshotListenerHolder.registration =
                    AppStore.firestore.collection("blocked_users")
                        .document(adId).addSnapshotListener(
                            BlockedUserListener(
                                context
                            )
                        )
            }
            // Both receivers are registered inside the same try, so a throw before this point
            // leaves them unregistered. onDestroy unregisters them.
            logoutReceiver.registerReceiver(this, arrayOf("viewUserProfile"))
            loginReceiver.registerReceiver(
                this,
                arrayOf("logoutUser", "userLoggedIn", "registerUser", "blockedUser")
            )
        } catch (e: Exception) {
            Logger2.logError(e)
        }

        getViewModel()
    }

    /**
     * Adds the screen on top of the fragment container, sliding in from the top, with a back-stack
     * entry under tag. popFragmentStack later relies on that back-stack count.
     */
    fun addFragmentWithTag(fragment: Fragment, tag: String) {
        if (fragment is PaymentFragment) {
            // Opening a payment screen drops any pending promo run, so the promo can't appear over
            // the payment.
            promoHandler.removeCallbacksAndMessages(null)
        }

        try {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, 0, 0)
                .add(R.id.fcv_home_fragment_container, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        } catch (exc: Exception) {
            Logger2.logError(exc)
        }

        binding.apply {
            fcvHomeFragmentContainer.show()
            clHomeHeader.gone()
        }

        updateBottomNav(false)
        isStreamingNow()
        updateOfferLayout(false)

    }

    /**
     * Places a SongStreamerFragment built from pendingSongData, with shouldPlay under "arg1". It
     * returns without any change when nothing is pending.
     */
    fun loadStreamerFragment(shouldPlay: Boolean) {
        Logger2.logDebug("LOADING SONG PLAYER FRAGMENT", "STREAM")

        val pendingSongData = getViewModel().pendingSongData ?: return

        SongStreamerFragment().apply {
            arguments = Bundle().apply {
                putBoolean("arg1", shouldPlay)
                putParcelable("data", pendingSongData)
            }
            FragmentUtils.replaceFragment(
                this@HomeActivity, this, R.id.fcv_home_streamer_container, null
            )
        }
        // placed now, so the lists that pad on the flag below find the streamer
        supportFragmentManager.executePendingTransactions()

        binding.fcvHomeStreamerContainer.show()

        // Set after the streamer is placed and shown, so the premiumFlag observer registered in
        // onCreate sees it already attached.
        AppStore.premiumFlag.value = true
    }

    /**
     * A short tapped in the shorts feed plays in the shorts player, with the feed's list from that
     * short on (the player reads each short's own audio link from the list).
     */
    fun setSongLinkToPlay(audio: String?, id: String) {
        // Looks at top-level fragments and one level of their children for the first
        // TelveLixFragment. Without a feed or a loaded list the tap does nothing.
        val feed = supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<TelveLixFragment>().firstOrNull() ?: return
        val list = feed.shortsVm.stateEvents.value?.list ?: return
        Logger2.logDebug("PLAY SHORT $id: $audio", "STREAM")
        getCurrentStreamFragment()?.let { if (it is ShortsPlayerFragment) it.forceCloseStreamer() }
        ShortsPlayerFragment().apply {
            arguments = Bundle().apply {
                // The start index is the tapped id's position. In a list with ids a, b, c, "b"
                // gives 1, and an id not in the list gives -1, which is coerced to 0.
                putParcelable("data", TelveLixPlayModel(ArrayList(list), list.indexOfFirst { it.id == id }.coerceAtLeast(0), feed.shortsVm.lastEvaluatedKey))
            }
            FragmentUtils.replaceFragment(this@HomeActivity, this, R.id.fcv_home_streamer_container, null)
        }
        binding.fcvHomeStreamerContainer.show()
        AppStore.premiumFlag.value = true
    }

    /** The options sheet of a song in the artist's list. */
    fun showSongOptions(song: AudioData) {
        SongOptionsDialog().apply {
            arguments = Bundle().apply {
                putParcelable("data", song)
                putString("title", "Artist")
                // The type goes in as a Serializable enum, and the title is fixed to "Artist" for
                // this sheet.
                putSerializable("type", StreamType.Artist)
            }
        }.show(supportFragmentManager, "songOptionsTag")
    }

    /**
     * false animates the container out, then pops one entry when the animation ends. true clears
     * everything at once, without animation.
     */
    fun popFragmentStack(shouldClearStack: Boolean) {
        if (!shouldClearStack) {

            AnimationUtils.loadAnimation(this, R.anim.slide_out_top).apply {
                setAnimationEndListener {
                    Logger2.logDebug("BEFORE POPPING ${supportFragmentManager.backStackEntryCount}", "BACK")
                    // Two or more entries: one is popped and the container stays. Exactly one: the
                    // container hides, the entry pops, and the bars return. None: only the bars
                    // and header return.
                    if (supportFragmentManager.backStackEntryCount > 1) {
                        supportFragmentManager.popBackStackImmediate()
                    } else if (supportFragmentManager.backStackEntryCount == 1) {
                        binding.apply {
                            fcvHomeFragmentContainer.gone()
                            supportFragmentManager.popBackStackImmediate()
                            // The header stays hidden if a content list is still open under the
                            // closed screen.
                            if (!fcvHomeContentListContainer.isVisible) clHomeHeader.show()
                            updateBottomNav(true)
                            isStreamingNow()
                            updateOfferLayout(true)
                        }
                    } else {
                        binding.apply {
                            fcvHomeFragmentContainer.gone()
                            clHomeHeader.show()
                            updateBottomNav(true)
                            isStreamingNow()
                            updateOfferLayout(true)
                        }
                    }
                }

                val backStackCount = supportFragmentManager.backStackEntryCount
                val isContainerVisible = binding.fcvHomeFragmentContainer.isVisible
                Logger2.logDebug(
                    "BACK STACK $backStackCount $isContainerVisible", "BACK"
                )

                binding.fcvHomeFragmentContainer.startAnimation(this)
            }
        } else {
            binding.apply {
                fcvHomeFragmentContainer.gone()
                clHomeHeader.show()
                updateBottomNav(true)
                isStreamingNow()
                updateOfferLayout(true)
            }
            // popBackStack is asynchronous, so this loop queues one pop per entry. With 3 entries,
            // 3 pops run after this method returns.
            for (i in 0 until supportFragmentManager.backStackEntryCount) {
                supportFragmentManager.popBackStack()
            }
        }

    }

    /**
     * Removes whichever streamer is attached and then restores the bar and sticky offer. The
     * header comes back only if no overlay still covers the tab.
     */
    fun removeStreamerScreen() {
        Logger2.logDebug("REMOVING STREAMER SCREEN FROM APP", "PADDING")
        removeFragmentFromActivity(R.id.fcv_home_streamer_container)
        binding.fcvHomeStreamerContainer.gone()
        updateBottomNav(true)
        updateOfferLayout(true)

        binding.apply {
            if (fcvHomeFragmentContainer.isVisible || fcvHomeContentListContainer.isVisible || fcvHomeViewAllContainer.isVisible) {
                clHomeHeader.gone()
            } else {
                clHomeHeader.show()
            }
        }
    }

    /**
     * The shared flag is false whenever the bar is hidden. It is true only when the bar shows on
     * navigation_shows.
     */
    fun updateBottomNav(shouldShow: Boolean) {
        try {
            if (!shouldShow || binding.fcvHomeContentListContainer.isVisible || binding.fcvHomeFragmentContainer.isVisible) {
                AppStore.sharedFlag.value = false
                binding.bnvHomeMenu.gone()
            } else {
                binding.bnvHomeMenu.show()
                if (selectedTabId == R.id.navigation_shows) AppStore.sharedFlag.value =
                    true
            }
            (getCurrentStreamFragment() as? SongStreamerFragment)?.updatePlayerPadding()
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }

    fun getViewModel(): DeepLinkViewModel = homeViewModel

    fun getRepository(): UserViewModel =
        homeRepository

    /**
     * Expands a collapsed streamer sheet and collapses an expanded one.
     */
    fun toggleStreamerSheet() {
        // Any state other than expanded, such as collapsed, dragging or half-expanded, goes to
        // expanded.
        bottomSheetBehavior?.apply {
            state = if (state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED
            else BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun toggleStreamerPlayback() {
        // Works on the activity's own controller. Nothing happens until initMediaController's
        // future has delivered one.
        mediaController?.apply {
            if (isPlaying) pause()
            else play()
        }
    }

    /**
     * Any other fragment in the streamer container is treated as no streamer.
     */
    fun getCurrentStreamFragment(): Fragment? {
        supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container)?.let {
            if (it is SongStreamerFragment || it is ShortsPlayerFragment) return it
        }
        return null
    }

    fun getRazorpay(): Razorpay {
        return razorpayCheckout
    }

    //Returns true for SongStreamerFragment and ShortsPlayerFragment
    fun isStreamingNow(): Boolean {
        var isStreaming = false

        getCurrentStreamFragment()?.let {
            Logger2.logInfo("User is streaming ${it.javaClass.name}")
            isStreaming = it is SongStreamerFragment || it is ShortsPlayerFragment
        }

        return isStreaming

    }

    /**
     * Returns null unless a song streamer plays the given series and has a controller. Then it
     * returns playWhenReady: for example, true while the series plays and false while it is
     * paused. A null seriesId or a shorts player also gives null.
     */
    fun isSeriesPlaying(seriesId: String?): Boolean? {

        var currentSeriesPlaying: Boolean? = null

        getCurrentStreamFragment()?.let {
            supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container)?.let { fragment ->
                if (fragment is SongStreamerFragment && seriesId != null) {
                    if (fragment.streamerVm.getParentId() == seriesId) {
                        fragment.mediaController?.let { player ->
                            currentSeriesPlaying = player.playWhenReady
                        }
                    }
                }
            }
        }

        return currentSeriesPlaying

    }

    fun resetHomeScreen() {

        with(binding) {

            // Drops the pending delayed gift-animation start before updateHeaderIcon below
            // schedules a new one.
            mainHandler.removeCallbacksAndMessages(null)

            fcvHomeSearchContainer.gone()

            fcvHomeTrendingContainer.gone()

            fcvHomeMySpaceContainer.gone()

            // Only the Shows container is left visible. The other tab containers are hidden but
            // keep their fragments.
            fcvHomeShowsContainer.show()

            updateHeaderIcon(ivHomeHeaderIcon)

            val height = resources.getDimensionPixelSize(R.dimen.shows_header_height)
            with(viewHomeTopGradient) {
                val params = layoutParams
                params.height = height
                layoutParams = params
            }

            // An existing Shows fragment is scrolled to the top instead of being recreated. The
            // cast throws if the container holds any other type.
            supportFragmentManager.findFragmentById(R.id.fcv_home_shows_container)?.let {
                (it as ShowsFragment).scrollToTop()
            } ?: FragmentUtils.replaceFragment(
                this@HomeActivity,
                ShowsFragment(),
                R.id.fcv_home_shows_container,
                null
            )

            if (supportFragmentManager.findFragmentById(R.id.fcv_home_shows_container) == null) FragmentUtils.replaceFragment(
                this@HomeActivity,
                ShowsFragment(),
                R.id.fcv_home_shows_container,
                null
            )
            // A shows visit is tracked on every reset, including the first one from onCreate.
            trackEventAllChannels("shows_visit")

            // Each helper runs its block only if the view model finds that fragment in the
            // manager.
            getViewModel().withSubscriptionFrag(supportFragmentManager) {
                it.retryIfUpNeeded()
            }

            getViewModel().withPodcastFragment(supportFragmentManager) {
                it.onSearchTextChanged()
            }
        }
    }

    /**
     * onComplete runs only for a shorts player with a non-empty current id. currentPosition must
     * index into getTelveLixList(), and nothing here checks it.
     */
    fun invokeWithSongId(onComplete: (String, MediaState) -> Unit) {
        supportFragmentManager.findFragmentById(R.id.fcv_home_streamer_container)?.let { fragment ->
            if (fragment is SongStreamerFragment && fragment.streamerVm.getSongId().isNotEmpty()) {
                return
            }

            if (fragment is ShortsPlayerFragment && fragment.playerVm.getTelveLixList()[fragment.playerVm.position].id.isNotEmpty()) {

                onComplete.invoke(
                    fragment.playerVm.getTelveLixList()[fragment.playerVm.position].id,
                    fragment.currentPlayerState
                )

            }
        }
    }

    /**
     * Offline, the new status is not sent and nothing is queued for later. Errors are only logged.
     */
    fun updateNotificationStatus(userNotificationStatus: UserNotificationItemModel) {
        if (NetworkUtils.isNetworkConnected(this)) {
            RetrofitProvider().createRetrofit("https://service-one.example/")
                .create(UserApiService::class.java)
                .updateNotificationStatus(userNotificationStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { error -> Logger2.logError(error) })
        }
    }

    /**
     * The offer runnable fires after 10 s and the promo after 40 s. Each call first removes the
     * pending run, so at most one of each is queued.
     */
    fun startTimers(toShow: Boolean) {

        with(delayHandler) {
            removeCallbacksAndMessages(null)
            postDelayed(OfferTimerRunnable(this@HomeActivity, toShow), 10000)
        }

        with(promoHandler) {
            removeCallbacksAndMessages(null)
            postDelayed(PromoTimerRunnable(this@HomeActivity, toShow), 40000)
        }

    }

    override fun onDestroy() {

        // Clearing the handlers keeps queued runnables from reaching a destroyed activity.
        bannerHandler.removeCallbacksAndMessages(null)

        promoHandler.removeCallbacksAndMessages(null)

        delayHandler.removeCallbacksAndMessages(null)

        MixpanelFlusher.flushMixpanel(this)

        // The Firestore notification listener is removed with the activity. loadUserProfile
        // attaches a new one in the next instance.
        getViewModel().run {
            notificationListener?.remove()
        }

        // Releasing the stored future releases the controller, or cancels the connection if it has
        // not finished yet.
        mediaBrowser?.let { MediaController.releaseFuture(it) }

        try {

            // Only a song streamer is removed here. A shorts player is left in its container.
            getCurrentStreamFragment()?.let {
                if (it is SongStreamerFragment) removeStreamerScreen()
            }

            // Unregistering a receiver that was never registered throws IllegalArgumentException.
            // The catch keeps that from skipping super.onDestroy.
            unregisterReceiver(logoutReceiver)
            unregisterReceiver(loginReceiver)
        } catch (e: Exception) {
            Logger2.logError(e)
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        getViewModel()

        // The same handlers that onResume refills through startTimers. Nothing from them runs
        // while the screen is paused.
        delayHandler.removeCallbacksAndMessages(null)

        promoHandler.removeCallbacksAndMessages(null)

    }

    /**
     * deepLinkHandled is set from the extras before they are handled. getIntent() still returns
     * the original intent, since setIntent is not called.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger2.logDebug("HOME ACTIVITY NEW INTENT CALLED", "HOME")

        val viewModel = getViewModel()

        viewModel.deepLinkHandled = intent?.extras != null

        intent?.extras?.let {
            getViewModel().handleExtras(it)
        } ?: run {
            Logger2.logInfo("INTENT/EXTRAS IS NULL")
        }
    }

    /**
     * From S on, playback proceeds only when BLUETOOTH_CONNECT is granted. Otherwise the rationale
     * dialog is shown, and the pending song waits in the view model. Before S the song plays at
     * once.
     */
    override fun checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT)
            var grantedCount = 0
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++
                }
            }
            // The array holds one permission, so this asks whether that single permission is
            // granted.
            if (grantedCount == permissions.size) {
                resumeOrPlaySong()
            } else {
                try {
                    val title: String
                    val message: String
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        title = getString(R.string.title_bluetooth_permission)
                        message = getString(R.string.message_bluetooth_permission)
                    } else {
                        title = ""
                        message = ""
                    }
                    val dialog = PermissionDialogFragment()
                    dialog.arguments = Bundle().apply {
                        putString("title", title)
                        putInt("imageUri", R.drawable.ic_bluetooth_permission)
                        putString("data", message)
                    }
                    dialog.show(supportFragmentManager, "permissionDialog")
                } catch (e: Exception) {
                    Logger2.logError(e)
                }
            }
        } else {
            resumeOrPlaySong()
        }
    }

    /**
     * From R on, only the status bar is shown or hidden through the insets controller. Older
     * releases use the fullscreen flag, and hiding there also sets immersive mode with the
     * navigation bar hidden.
     */
    fun showSystemBars(shouldShow: Boolean) {
        try {
            if (shouldShow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.show(WindowInsets.Type.statusBars())
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    // Showing on older releases replaces the whole visibility value, which also
                    // drops the immersive and hide-navigation flags set when hiding.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }

    /**
     * Refreshes only the tab recorded in selectedTabId. Other tabs pick up changes when they are
     * reloaded.
     */
    fun refreshContent(refreshHome: Boolean) {

        Logger2.logInfo("UPDATING NECESSARY CONTENT CHANGES $refreshHome")

        when (selectedTabId) {
            R.id.navigation_mySpace -> {
                val fragment = supportFragmentManager.findFragmentById(R.id.fcv_home_my_space_container)
                // My space is refreshed only while its fragment is attached.
                if (fragment != null && fragment is MySpaceFragment && fragment.isAdded) {
                    fragment.setupContent()
                }
            }

            R.id.navigation_shows -> {
                // The header icon is re-evaluated before the series refresh, so a change in
                // premium status also changes the badge.
                getViewModel().withSeriesFragment(supportFragmentManager) {

                    binding.apply {
                        updateHeaderIcon(ivHomeHeaderIcon)
                    }

                    Logger2.logDebug("REFRESHING FROM updateNecessaryContents", "DYNAMIC")

                    it.refresh(refreshHome)

                }
            }

            R.id.manage_subscription_tab -> {
                getViewModel().withSubscriptionFrag(supportFragmentManager) {
                    it.pendingSubscriptionTrigger()
                }
            }
        }
    }

    /** Closes the back-stacked screen; the screens' back icons call it with false. */
    fun toggleFragmentContainer(isVisible: Boolean) {
        // Called with true it does nothing. Only closing goes through the animated single pop.
        if (!isVisible) popFragmentStack(false)
    }

    /**
     * Reflects the container's visibility, not the sheet's expanded or collapsed state.
     */
    fun isMiniPlayerVisible(): Boolean = binding.fcvHomeStreamerContainer.isVisible

    /**
     * The same path as addFragmentWithTag, including the promo timer clearing for payment screens.
     */
    fun addFragment(fragment: Fragment, tag: String) = addFragmentWithTag(fragment, tag)

    fun showProgress() = loadingDialog.show()

    fun hideProgress() = dismissLoadingDialog()

    fun getCurrentSongId(onComplete: (String, MediaState) -> Unit) = invokeWithSongId(onComplete)

    /** Opens the subscription screen from HOME, like the sticky offer does. */
    fun launchSubscription() {
        showFragment(SubscriptionFragment().apply {
            arguments = Bundle().apply { putString("source", "HOME") }
        }, false)
    }

    /** The promo timers' handler, as the payment screens clear it before a payment starts. */
    val recurringHandler: Lazy<Handler> = lazy { promoHandler }

    /** The typed UPI id already went to the paying screen; this opens the plans to pay from. */
    fun navigateToPaymentFragment(paymentMode: String) = launchSubscription()

    /** Opens the paywall sheet for [songData], as a locked content click does. */
    fun setNavigationControl(source: String, paywallType: String, songData: SongDataClicked?) =
        PremiumDialogAction(songData, false, ContentSource.PREMIUM_PROMPT, this).invoke(true)

    /** Stores the clicked song; it plays once the Bluetooth permission check passes. */
    fun setClickedSong(clickedSongData: SongDataClicked?) {
        getViewModel().pendingSongData = clickedSongData
        // The song is stored before the check, so resumeOrPlaySong finds it once the permission
        // passes. A null song stored here leads to the error dialog.
        checkBluetoothPermission()
    }
}
