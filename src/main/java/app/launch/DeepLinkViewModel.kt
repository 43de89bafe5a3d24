/*
 * Turns launch-time extras (push notification payloads and dynamic link bundles) into screen
 * requests that the hosting activity observes. handleExtras is the entry point. It picks exactly
 * one route per bundle: a stored notification id, a notification payload, or a deep link. It then
 * clears the app's notifications. handleDeepLink switches on the link type and hands off to
 * openContentById, playSongFromLink or openSubscriptionPlan, which call the network APIs and
 * publish results through the LiveData and event fields. The with... helpers run a caller's
 * callback only against a home-container fragment of the expected type.
 */
package app.launch

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.MixpanelTracker
import app.api.service.NetworkUtils
import app.callbacks.ContentInfoFragment
import app.callbacks4.ContentApi
import app.callbacks4.SongApi
import app.callbacks4.SongFetcher
import app.callbacks4.SubscriptionRepository
import app.core.ContentSource
import app.core.DeepLinkType
import app.core.EncryptedPrefs
import app.core.OfferPricing
import app.core.SingleLiveEvent
import app.core.StreamType
import app.core.createFragmentForPublished
import app.core.Logger2.logException
import app.core.Logger2.logInfo
import app.core.Logger2.logWithTag
import app.download.DownloadUtil
import app.homeui.ShowsFragment
import app.trending.TrendingFragment
import app.ui2.ArtistDetailFragment
import com.network.eight.R
import kotlin.jvm.internal.Ref
import search.SearchFragment
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.AppNotificationData
import com.network.eight.database.entity.NotificationContent
import com.network.eight.model.FragmentContainerModel
import com.network.eight.model.SongDataClicked
import com.network.eight.model.SongDynamicLinkData
import com.network.eight.model.SubscriptionPlanLinkData
import com.network.eight.model.isUserPremium
import com.network.eight.model.isUserRegistered
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import payment.PaymentFragment
import payment.SubscriptionFragment

/**
 * As an AndroidViewModel it outlives configuration changes. API calls, the database and the
 * notification service therefore all receive the application context from getApplication.
 */
class DeepLinkViewModel(application: Application) : AndroidViewModel(application) {

    var pendingSongData: SongDataClicked? = null

    /**
     * Becomes true as soon as handleDeepLink finds a link type in the bundle, before that type's
     * data is checked. It stays true even when the data is missing and nothing opens, and this
     * class never resets it.
     */
    var deepLinkHandled = false

    /** The in-app notification count listener; HomeActivity removes it on destroy. */
    var notificationListener: ListenerRegistration? = null

    /** While true the streamer container stays hidden on resume. */
    var isRegistrationPending = false

    val shouldHandleExtras = true

    /**
     * Opened on first access. handleExtras first touches it inside a Default-dispatcher coroutine,
     * so that lookup runs off the main thread.
     */
    val database by lazy {
        EightDatabase.getInstance(getApplication())
    }

    private val preferences by lazy {
        DownloadUtil.getDownloadTracker(getApplication())
    }

    /**
     * Created once per view model and reused by every openSubscriptionPlan call.
     */
    private val subscriptionRepository by lazy {
        SubscriptionRepository()
    }

    val playerLiveData by lazy {
        MutableLiveData<List<SongDataClicked>>()
    }

    /**
     * Carries the screen to show for content, artist and subscription links. Null is posted when a
     * content load fails, so observers must handle a null fragment.
     */
    val fragmentLiveData by lazy {
        MutableLiveData<Fragment?>()
    }

    /**
     * Carries the payment screen together with its fragment tag after a plan lookup. Null means
     * the lookup failed or the device was offline.
     */
    val paywallEvent by lazy {
        SingleLiveEvent<FragmentContainerModel?>()
    }

    /**
     * Carries a song that needs premium to play. For a pay-subscription link it carries null, with
     * no song attached.
     */
    val premiumEvent by lazy {
        SingleLiveEvent<SongDataClicked?>()
    }

    /**
     * Set to true just before a network request starts, and only when the device is online.
     */
    val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Carries a playable song opened from a link; null signals that the fetch failed.
     */
    val songLiveData by lazy {
        MutableLiveData<SongDataClicked?>()
    }

    /**
     * Set to true when a link needs a logged-in user: either a login-screen link, or an RSS
     * episode that an unregistered user may not open as a guest.
     */
    val loginRequiredLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val bannerLiveData by lazy {
        MutableLiveData<Long?>()
    }

    val alertEvent by lazy {
        SingleLiveEvent<Boolean?>()
    }

    /**
     * Does nothing offline, so neither the loading flag nor a fragment is emitted. Online, RSS and
     * CONTENT both load published content by id through ContentApi. RSS wraps the result in a
     * ContentInfoFragment, while CONTENT lets createFragmentForPublished choose the screen. Only
     * these two types issue a request.
     */
    private fun openContentById(id: String, type: ContentSource, deepLinkType: DeepLinkType) {

        if (NetworkUtils.isNetworkConnected(getApplication())) {

            loadingLiveData.value = true

            if (deepLinkType == DeepLinkType.RSS) {
                val songFetcher = ContentApi()

                songFetcher.loadPublishedContent(
                    getApplication(), id, {

                        fragmentLiveData.value = ContentInfoFragment.newInstance(
                            it, type, null
                        )

                    }, {
                        logInfo(it.errorMessage)
                        // A failure is logged by its error message and then published as a null
                        // fragment.
                        fragmentLiveData.value = null
                    }
                )
            } else if(deepLinkType == DeepLinkType.CONTENT) {

                val contentApi = ContentApi()

                contentApi.loadPublishedContent(
                    getApplication(),
                    id,
                    {
                        fragmentLiveData.value = createFragmentForPublished(it, type, null)
                    },
                    {
                        logInfo(it.errorMessage)
                        fragmentLiveData.value = null
                    })
            }
        }
    }

    /**
     * Only registered users get any result; for others the call returns without emitting. Offline,
     * a null paywall event is posted straight away. Online, the plan and offer are loaded by their
     * ids, and the success callback wraps a PaymentFragment with the tag
     * "paySubscriptionFragmentTag".
     */
    fun openSubscriptionPlan(deepLinkData: SubscriptionPlanLinkData) {
        if (isUserRegistered()) {

            if (NetworkUtils.isNetworkConnected(getApplication())) {
                logWithTag("FETCHING PLAN $deepLinkData", "SUBSCRIPTION")

                loadingLiveData.value = true

                subscriptionRepository.loadPlanOfferById(getApplication(), deepLinkData.planId, deepLinkData.offerId,
                    {
                        logWithTag("PLAN $it", "SUBSCRIPTION")

                        // Only the first offer in the list is used. A null or empty list leaves
                        // offerDetails null, so no promotional price is set and "arg2" carries
                        // null.
                        val offerDetails = it.offerList?.getOrNull(0)

                        if (offerDetails != null) {

                            // The promotional price is derived from the offer's type and value
                            // applied to the plan's recurring amount. It is stored back on the
                            // plan object, so PaymentFragment receives it inside "data".
                            val promoRecurringAmount = OfferPricing.calculatePrice(
                                offerDetails.offerValue,
                                it.recurringAmount,
                                getApplication(),
                                offerDetails.offerType,
                            )

                            logWithTag(
                                "${offerDetails.offerType} ${offerDetails.offerValue} $promoRecurringAmount",
                                "OFFER"
                            )

                            it.promoRecurringAmount = promoRecurringAmount
                        }

                        paywallEvent.value = FragmentContainerModel(
                            PaymentFragment().apply {
                                // "parentData" and "arg1" are passed as explicit nulls, and
                                // "source" marks the entry as a dynamic link.
                                arguments = Bundle().apply {
                                    putParcelable("data", it)
                                    putParcelable("parentData", null)
                                    putParcelable("arg1", null)
                                    putParcelable("arg2", offerDetails)
                                    putString("source", "DYNAMIC_LINK")
                                }
                            }, "paySubscriptionFragmentTag"
                        )
                    },
                    {
                        logWithTag(it.errorMessage, "DEEPLINK")

                        // Any lookup failure is reported the same way as being offline.
                        paywallEvent.value = null
                    }
                )
            } else {
                paywallEvent.value = null
            }
        }
    }

    /**
     * Returns without emitting when offline. RssSeries links fetch the single episode with
     * SongFetcher, and every other stream type loads audio with SongApi. Both build a one-item
     * SongDataClicked starting at index 0 with ContentSource.DYNAMIC_LINK. A failed fetch posts
     * null to songLiveData.
     */
    private fun playSongFromLink(deepLinkSongData: SongDynamicLinkData) {
        if (NetworkUtils.isNetworkConnected(getApplication())) {

            loadingLiveData.value = true

            if (deepLinkSongData.type == StreamType.RssSeries) {
                SongFetcher().fetchSong(
                    getApplication(),
                    deepLinkSongData.songId,
                    {
                        // An RSS episode needs a registered user unless the fetched episode is
                        // marked as guest. Otherwise only the login request is raised, and no song
                        // is emitted.
                        if (isUserRegistered() || it.isGuest == true) {

                            // The parent falls back in order: the episode's published content,
                            // then the link's parentId, then the stream type's name. For example,
                            // an episode with neither falls back to "RssSeries".
                            val parentId = it.publishContent ?: deepLinkSongData.parentId ?: deepLinkSongData.type.name

                            songLiveData.value = SongDataClicked(
                                arrayListOf(it),
                                deepLinkSongData.parentName,
                                0,
                                parentId,
                                null,
                                deepLinkSongData.type,
                                ContentSource.DYNAMIC_LINK,
                                null,
                                null,
                                null,
                                null,
                                episodeCount = null
                            )
                        } else {
                            loginRequiredLiveData.value = true
                        }
                    },
                    {
                        logInfo(it.errorMessage)

                        songLiveData.value = null
                    })
            } else {
                val songApi = SongApi()

                songApi.loadSongAudio(
                    getApplication(),
                    deepLinkSongData.songId,
                    {
                        logWithTag("AUDIO FROM DEEPLINK $it", "DEEPLINK")

                        // Audio whose publishContent is null produces no event at all, so the
                        // observer sees neither a song nor a paywall.
                        if (it.publishContent != null) {
                            val parentId = it.publishContent ?: deepLinkSongData.parentId ?: deepLinkSongData.type.name

                            val songDataClicked = SongDataClicked(
                                arrayListOf(it),
                                deepLinkSongData.parentName,
                                0,
                                parentId,
                                null,
                                deepLinkSongData.type,
                                ContentSource.DYNAMIC_LINK,
                                it.publishContent?.accessType,
                                it.publishContent?.shortLink,
                                null,
                                it.publishContent?.bannerSquare?.md,
                                episodeCount = it.publishContent?.episodeCount
                            )

                            // The song plays directly when the user is premium, when accessType is
                            // "FREE", or when the song is marked guest. Any other access type for
                            // a non-premium, non-guest song goes to premiumEvent instead.
                            if (isUserPremium() || it.publishContent?.accessType == "FREE" || it.isGuest == true) {
                                songLiveData.value = songDataClicked
                            } else {
                                premiumEvent.value = songDataClicked
                            }
                        }
                    },
                    {
                        logInfo(it.errorMessage)

                        songLiveData.value = null
                    })
            }
        }
    }

    /**
     * Handles one bundle by precedence: a positive "id" wins, then a parcelable "data" payload.
     * Only when both are absent is the bundle treated as a deep link. Any exception is logged and
     * swallowed. A null bundle is only logged.
     */
    fun handleExtras(extras: Bundle?) {
        if (extras != null) {
            try {
                // The default of 0 applies when the key is absent, so only ids above zero count as
                // a stored notification.
                val notificationId = extras.getLong("id", 0)

                // From TIRAMISU (API 33) the typed getParcelable overload is used. Older versions
                // use the untyped call with an as? cast, which yields null when the stored object
                // has another type.
                val notificationData =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) extras.getParcelable("data", AppNotificationData::class.java)
                    else extras.getParcelable<Parcelable>("data") as? AppNotificationData

                if (notificationId > 0) {

                    // The stored notification is looked up in the background. This path only
                    // records an analytics event and opens no screen.
                    viewModelScope.launch(Dispatchers.Default) {
                        val notificationItem = database.getContinueListeningDao().getNotificationById(notificationId)

                        if (notificationItem != null) {
                            logInfo("DATA FROM NOTIFICATION ID: $notificationItem")

                            val eventParams = JSONObject().apply {
                                put("content_title_id", notificationItem.id)
                                put("content_title", notificationItem.name)
                                put("content_genre", null)
                            }

                            MixpanelTracker.MixpanelInstanceProvider.getInstance(getApplication()).apply {
                                // Registered users are identified by their stored user id before
                                // the click event is tracked.
                                if (isUserRegistered()) identify(EncryptedPrefs.getUserId(), true)

                                track(
                                    "device_notification_clicked", eventParams
                                )
                            }
                        }
                    }
                } else if (notificationData != null) {
                    // Only notification type 2 opens content; payloads of any other type are
                    // ignored.
                    if (notificationData.notificationType == 2) {
                        // Serialising the payload's data to JSON and parsing it again turns the
                        // loosely typed data into a NotificationContent. Its id names the content
                        // to open.
                        val notificationContent = Gson().fromJson(
                            Gson().toJson(notificationData.data),
                            NotificationContent::class.java
                        )

                        openContentById(notificationContent.id, ContentSource.PUSH_NOTIFICATION,
                            DeepLinkType.CONTENT)
                    }
                } else {
                    handleDeepLink(extras)
                }
            } catch (e: Exception) {
                logException(e)
            }

            // This runs outside the try, so the app's notifications are cleared even when handling
            // threw.
            val notificationManager = getApplication<Application>().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.cancelAll()
        } else {
            logInfo("EXTRAS IS NULL")
        }
    }

    /**
     * Reads the link type from "deepLinkType" and its payload from "deepLinkData". The payload's
     * form depends on the type: a String id, a SongDynamicLinkData or a SubscriptionPlanLinkData.
     * A missing or unreadable type does nothing, and exceptions are logged and dropped.
     */
    fun handleDeepLink(extras: Bundle?) {
        try {
            // The same TIRAMISU split as for parcelables, applied here to the serializable enum.
            val deepLinkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras?.getSerializable("deepLinkType", DeepLinkType::class.java)
            } else {
                extras?.getSerializable("deepLinkType") as? DeepLinkType
            }

            if (deepLinkType != null) {
                deepLinkHandled = true
                when(deepLinkType) {
                    DeepLinkType.RSS -> {
                        val id = extras?.getString("deepLinkData")

                        if (id != null) {
                            openContentById(id, ContentSource.DYNAMIC_LINK, deepLinkType)
                        }
                    }
                    DeepLinkType.CONTENT -> {
                        val id = extras?.getString("deepLinkData")

                        if (id != null) {
                            openContentById(id, ContentSource.DYNAMIC_LINK, deepLinkType)
                        }
                    }
                    DeepLinkType.ARTIST_PROFILE -> {
                        val id = extras?.getString("deepLinkData")

                        if (id != null) {
                            // The artist screen receives the id as "userId" and the source enum as
                            // "type".
                            fragmentLiveData.value = ArtistDetailFragment().apply {
                                arguments = Bundle().apply {
                                    putString("userId", id)
                                    putSerializable("type", ContentSource.DYNAMIC_LINK)
                                }
                            }
                        }
                    }
                    DeepLinkType.RSS_EPISODE -> {

                        val deepLinkSongData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            extras?.getParcelable("deepLinkData", SongDynamicLinkData::class.java)
                        } else {
                            extras?.getParcelable<Parcelable>("deepLinkData") as? SongDynamicLinkData
                        }

                        if (deepLinkSongData != null) {
                            // A missing or wrongly typed payload skips playback without emitting
                            // anything.
                            playSongFromLink(deepLinkSongData)
                        }
                    }
                    DeepLinkType.WYNK_SONG -> {
                        extras?.getString("deepLinkData")
                    }
                    // Non-premium users get the plan list with no preselected data; premium users
                    // get nothing.
                    DeepLinkType.SUBSCRIPTION_CLICKED -> {
                        if (!isUserPremium()) {
                            fragmentLiveData.value = SubscriptionFragment().apply {
                                arguments = Bundle().apply {
                                    putParcelable("data", null)
                                    putParcelable("arg1", null)
                                    putString("source", "DYNAMIC_LINK")
                                }
                            }
                        }
                    }
                    // For non-premium users a null premium event is posted, with no song attached.
                    DeepLinkType.PAY_SUBSCRIPTION -> {
                        if (!isUserPremium()) {

                            premiumEvent.value = null
                        }
                    }
                    // Premium users are never sent to a plan, and openSubscriptionPlan
                    // additionally requires registration.
                    DeepLinkType.SUBSCRIPTION_PLAN -> {
                        if (!isUserPremium()) {

                            val deepLinkData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                extras?.getParcelable("deepLinkData", SubscriptionPlanLinkData::class.java)
                            } else {
                                extras?.getParcelable<Parcelable>("deepLinkData") as? SubscriptionPlanLinkData
                            }

                            if (deepLinkData != null) {
                                openSubscriptionPlan(deepLinkData)
                            }
                        }
                    }
                    DeepLinkType.LOGIN_SCREEN -> {
                        loginRequiredLiveData.value = true
                    }
                    // HOME and any other type only leave deepLinkHandled set.
                    DeepLinkType.HOME -> {
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Logs the user out in the background; alertEvent then carries isForced to the screen. */
    fun clearUserData(amazonSecret: String?, amazonAccess: String?, isForced: Boolean) {
        // Both keys are wrapped in Ref.ObjectRef holders because logoutUserCoroutine takes them in
        // that form, together with this view model and the isForced flag.
        viewModelScope.logoutUserCoroutine(
            this, Ref.ObjectRef<String?>().apply { element = amazonSecret },
            Ref.ObjectRef<String?>().apply { element = amazonAccess }, isForced
        )
    }

    /**
     * The callback runs only when the fragment in that home container is of the expected type
     * and added. Otherwise it is silently skipped.
     */
    fun withSeriesFragment(fragmentManager: FragmentManager, onComplete: (ShowsFragment) -> Unit) {
        (fragmentManager.findFragmentById(R.id.fcv_home_shows_container) as? ShowsFragment)?.takeIf {
            // findFragmentById returns whatever fragment currently occupies the container. The as?
            // cast yields null for an empty container or a different screen, and isAdded drops a
            // fragment that is not attached to its activity.
            it.isAdded
        }?.let {
            onComplete.invoke(it)
        }
    }

    /**
     * Same rule as the shows helper, applied to the search container.
     */
    fun withPodcastFragment(fragmentManager: FragmentManager, onComplete: (SearchFragment) -> Unit) {
        (fragmentManager.findFragmentById(R.id.fcv_home_search_container) as? SearchFragment)?.takeIf {
            // An empty search container or a different screen there means the callback never runs.
            it.isAdded
        }?.let {
            onComplete.invoke(it)
        }
    }

    /**
     * Same rule, applied to the trending container.
     */
    fun withSheetFragment(fragmentManager: FragmentManager, onComplete: (TrendingFragment) -> Unit) {
        (fragmentManager.findFragmentById(R.id.fcv_home_trending_container) as? TrendingFragment)?.takeIf {
            // Only a TrendingFragment that is currently added reaches the callback.
            it.isAdded
        }?.let {
            onComplete.invoke(it)
        }
    }

    /**
     * Same rule, applied to a subscription screen in the content list container.
     */
    fun withSubscriptionFrag(fragmentManager: FragmentManager, onComplete: (SubscriptionFragment) -> Unit) {
        (fragmentManager.findFragmentById(R.id.fcv_home_content_list_container) as? SubscriptionFragment)?.takeIf {
            // Only a SubscriptionFragment counts here; any other screen in the content list
            // container skips the callback.
            it.isAdded
        }?.let {
            onComplete.invoke(it)
        }
    }
}
