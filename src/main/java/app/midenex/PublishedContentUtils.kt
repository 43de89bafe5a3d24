/*
 * Serves the screens that show published content, and reports every result through the lazily
 * created MutableLiveData fields that observers watch. Most methods check connectivity first, call
 * ContentApi with a success lambda and an error lambda, and set a LiveData from whichever one
 * runs; when offline they post a message string instead. The continue-listening list is the
 * exception: it uses an Rx Single, saves each non-empty result in a local database and reads that
 * copy back when offline. Subscription state lives in isSubscribed, so checkSubscription should
 * run before toggleSubscription, because the toggle asks the server for the negation of the
 * current flag.
 */
package app.midenex

import app.api.service.RetrofitProvider
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.analytics.trackPublishSubscribe
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.NetworkUtils.isNetworkConnected
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import app.callbacks3.TaggedDispatcher
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ConsumerAdapter
import app.callbacks4.ContentApi
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseCallback
import app.core.AccessType
import app.core.ContentSource
import app.core.ContentType
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.createFragmentForPublished
import app.core.resolveContentKind
import app.database.dao.ContinueListeningDao
import com.network.eight.database.entity.toContinueListeningEntity
import network.ApiClient
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.model.BackPressRecommendedContentListItem
import com.network.eight.model.ErrorBody
import com.network.eight.model.IdRequestBody
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked
import com.network.eight.model.isUserPremium
import com.network.eight.model.isUserRegistered
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no lifecycle of its own; the state lives in its fields, and the database work is launched
 * on GlobalScope, so it is not cancelled with any screen.
 */
class PublishedContentUtils {
    /**
     * Starts false, is replaced by checkSubscription and is flipped by toggleSubscription only on
     * success. A toggle made before any check therefore asks the server for true.
     */
    var isSubscribed: Boolean = false
    /**
     * Stays null until loadBackPressRecommendation succeeds; a failed or offline call leaves the
     * previous value in place.
     */
    var backPressItem: BackPressRecommendedContentListItem? = null
    /**
     * Its disposable field also receives the continue-listening subscription set up in
     * loadContinueListening.
     */
    val publishedApi by lazy { ContentApi() }
    /**
     * Assigned only inside loadContinueListening, which is also the only method that reads it.
     */
    private lateinit var continueListeningCacheDao: ContinueListeningDao
    val libraryItemLiveData by lazy { MutableLiveData<PublishedContentListItem>() }
    val downloadErrorMessage by lazy { MutableLiveData<String>() }

    val continueListeningLiveData by lazy { MutableLiveData<Any>() }
    val songDataClicked by lazy { MutableLiveData<SongDataClicked>() }
    val toastMessage by lazy { MutableLiveData<String>() }
    /**
     * Receives the full episode list when a non-premium user opens locked content whose first
     * episode is not a guest one; being private, only this class can reach it.
     */
    private val errorMessage by lazy { MutableLiveData<SongDataClicked>() }
    val subscribeMessage by lazy { MutableLiveData<String>() }
    val subscriptionMessage by lazy { MutableLiveData<String>() }
    val contentList by lazy { MutableLiveData<ArrayList<PublishedContentListItem>>() }
    val emptyMessage by lazy { MutableLiveData<String>() }
    val isLoading by lazy { MutableLiveData<Boolean>() }

    /**
     * The success and error lambdas use setValue, so ContentApi must call them on the main thread;
     * the offline branch uses postValue, which may be called from any thread.
     */
    fun loadPublishedItem(mContext: Context, id: String) {
        if (mContext.isNetworkConnected()) {
            publishedApi.loadPublishedContent(
                mContext,
                id,
                {
                    libraryItemLiveData.value = it
                },
                {
                    downloadErrorMessage.value = it.errorMessage
                })
        } else {
            downloadErrorMessage.postValue(mContext.getString(R.string.no_internet))
        }
    }

    fun loadSourceContent(
        mContext: Context,
        contentId: String,
        source: ContentSource,
        shortLink: String?
    ) {
        if (mContext.isNetworkConnected()) {
            publishedApi.loadPublishedContent(
                mContext,
                contentId,
                {
                    // The loaded item is handed to createFragmentForPublished together with source
                    // and shortLink, and its result is stored as Any.
                    continueListeningLiveData.value = createFragmentForPublished(it, source, shortLink)
                },
                {
                    downloadErrorMessage.value = it.errorMessage
                })
        } else {
            downloadErrorMessage.postValue(mContext.getString(R.string.check_internet_title))
        }
    }

    /**
     * A null item does nothing at all, even online: no request is made and no message is posted.
     */
    fun loadEpisodes(mContext: Context, item: PublishedContentListItem?, sortOrder: String?) {
        // The sort order travels to the player as carouselName.
        val extra = sortOrder
        if (mContext.isNetworkConnected()) {
            item?.let {
                // contentType falls back to PUBLISH_RECORD when the item has none, and
                // Enum.valueOf throws IllegalArgumentException for a name with no matching
                // constant. For example, "RSS" gives ContentType.RSS and null gives
                // PUBLISH_RECORD.
                publishedApi.loadNextAudios(
                    mContext,
                    it.id,
                    offset = null,
                    contentType = it.contentType?.let { type ->
                        ContentType.valueOf(type)
                    } ?: ContentType.PUBLISH_RECORD,
                    { list ->
                        songDataClicked.postValue(
                            SongDataClicked(
                                list,
                                it.name,
                                0,
                                item,
                                null,
                                streamType = resolveContentKind(item),
                                streamFromSource = ContentSource.DETAIL,
                                accessType = it.accessType,
                                parentDeepLink = it.shortLink,
                                carouselName = extra,
                                parentBanner = it.bannerSquare?.md,
                                episodeCount = it.episodeCount
                            )
                        )
                    },
                    { error ->
                        toastMessage.postValue(error.errorMessage)
                    }
                )
            }
        } else {
            toastMessage.postValue(mContext.getString(R.string.check_internet_title))
        }

    }

    fun loadContinueListening(
        mContext: Context
    ) {
        // The DAO is fetched from EightDatabase.getInstance once and reused on later calls, so the
        // offline branch below can always use it.
        if (!::continueListeningCacheDao.isInitialized) {
            continueListeningCacheDao = EightDatabase.getInstance(mContext).getCategoryDao()
        }
        if (mContext.isNetworkConnected()) {
            // An empty response posts emptyMessage and leaves the cache as it was. A non-empty one
            // is posted to contentList and replaces the cached rows on the IO dispatcher.
            val responseCallback: (ArrayList<PublishedContentListItem>) -> Unit = {
                if (it.isEmpty())
                    emptyMessage.postValue(mContext.getString(R.string.empty_error_dialog_title))
                else {
                    contentList.postValue(it)
                    GlobalScope.launch(Dispatchers.IO) {
                        continueListeningCacheDao.replaceAll(it.map { item -> item.toContinueListeningEntity() })
                    }
                }
            }
            val errorCallback: (ErrorBody) -> Unit = {
                emptyMessage.postValue(it.errorMessage)
            }
            // Registered users go through ApiClient. Other users go through ExposedApi, which is
            // built on a new Retrofit instance for each call and keyed by the stored user id.
            val request: Single<ArrayList<PublishedContentListItem>> = if (isUserRegistered()) {
                ApiClient.getApiService().getContinueListening()
            } else {
                val api = RetrofitProvider().createRetrofit(
                    "https://prod-exposed-apis.api.example/"
                ).create(ExposedApi::class.java)
                api.getContinueListening(EncryptedPrefs.getUserId())
            }
            // Kept so the running request can be disposed later
            publishedApi.disposable = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallback) {
                    // Rx failures are turned into an ErrorBody carrying the generic message, so
                    // both failure paths end up in emptyMessage.
                    errorCallback(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), it))
                }
        } else {
            // Offline: fall back to the cached entries
            GlobalScope.launch(Dispatchers.IO) {
                // When offline, the cached rows are read on IO and the result is posted from Main.
                // An empty or null cache shows the check-internet title instead.
                val playDataList = continueListeningCacheDao.getAll()
                withContext(Dispatchers.Main) {
                    if (!playDataList.isNullOrEmpty()) {
                        // Cached entities are converted back to list items so observers get the
                        // same type as from the network.
                        contentList.postValue(playDataList.map {
                            it.toPublishedContentListItem()
                        }.toCollection(ArrayList()))
                    } else emptyMessage.postValue(mContext.getString(R.string.check_internet_title))
                }
            }
        }
    }

    fun playContent(
        context: Context,
        item: PublishedContentListItem?,
        contentSource: ContentSource,
        extra: String? = null,
        episodeCount: Int? = null
    ) {
        // A null item does nothing, and this method posts nothing to isLoading.
        item?.let { item ->
            var accessType: AccessType? = null
            if (context.isNetworkConnected()) {
                // This uses the same contentType fallback and valueOf rule as loadEpisodes.
                var contentTypeVal = item.contentType?.let { type ->
                    ContentType.valueOf(type)
                } ?: ContentType.PUBLISH_RECORD
                accessType = AccessType.fromValue(item.accessType)
                // episodeCount fills the parameter that loadEpisodes passes by name as offset;
                // playHero leaves it null.
                publishedApi.loadNextAudios(
                    context,
                    item.id,
                    episodeCount,
                    contentTypeVal,
                    {
                        val bundleText = item.name
                        val contentKind = resolveContentKind(item)
                        val shortLink = item.shortLink
                        val songIcon = item.bannerSquare?.md
                        // Gating applies only to a non-premium user on content whose access type
                        // is not FREE and that is not RSS. For example, a free user on a
                        // PUBLISH_RECORD show with a non-FREE access type is gated, while the same
                        // user on an RSS show gets the full list below.
                        if (!isUserPremium() && accessType != AccessType.FREE && contentTypeVal != ContentType.RSS) {
                            // Only the first episode's isGuest flag picks the branch, and indexing
                            // [0] needs a non-empty list. If it is true, only the episodes with
                            // isGuest == true are played, starting at index 0.
                            if (it[0].isGuest == true) {
                                songDataClicked.postValue(
                                    SongDataClicked(
                                        audioList = it.filter { playData ->
                                            playData.isGuest == true
                                        }.toCollection(ArrayList()),
                                        bundleText,
                                        0,
                                        item,
                                        null,
                                        streamType = contentKind,
                                        streamFromSource = contentSource,
                                        accessType = item.accessType,
                                        parentDeepLink = shortLink,
                                        carouselName = extra,
                                        parentBanner = songIcon,
                                        episodeCount = item.episodeCount
                                    )
                                )
                            } else {
                                // A locked show without a guest first episode sends the whole list
                                // to the private errorMessage rather than to songDataClicked.
                                errorMessage.postValue(
                                    SongDataClicked(
                                        audioList = it,
                                        bundleText,
                                        0,
                                        item,
                                        null,
                                        streamType = contentKind,
                                        streamFromSource = contentSource,
                                        accessType = item.accessType,
                                        parentDeepLink = shortLink,
                                        carouselName = extra,
                                        parentBanner = songIcon,
                                        episodeCount = item.episodeCount
                                    )
                                )
                            }

                        } else {
                            // This is the ungated path: the full list plays from index 0 with the
                            // given content source.
                            songDataClicked.postValue(
                                SongDataClicked(
                                    it,
                                    parentName = bundleText,
                                    0,
                                    item,
                                    null,
                                    streamType = contentKind,
                                    streamFromSource = contentSource,
                                    accessType = item.accessType,
                                    parentDeepLink = shortLink,
                                    carouselName = extra,
                                    parentBanner = songIcon,
                                    episodeCount = item.episodeCount
                                )
                            )
                        }
                    },
                    {
                        toastMessage.postValue(it.errorMessage)
                    })

            } else toastMessage.postValue(context.getString(R.string.no_internet))

        }
    }

    /** A hero's subscribe button: toggles the subscription of the show with this id. */
    fun subscribe(mContext: Context, id: String) = toggleSubscription(mContext, PublishedContentListItem(id))

    /** A hero's play button: loads the show, then plays it from its first episode. */
    fun playHero(mContext: Context, id: String) {
        // Unlike the other loaders this one skips the connectivity check. isLoading is cleared in
        // both lambdas, so it always returns to false once a callback runs.
        isLoading.value = true
        publishedApi.loadPublishedContent(mContext, id, {
            isLoading.value = false
            // The loaded item goes straight into playContent, which applies the premium gating
            // with source HERO and null extra and episodeCount.
            playContent(mContext, it, ContentSource.HERO)
        }, {
            isLoading.value = false
            toastMessage.postValue(it.errorMessage)
        })
    }

    /** The shows the back press offers on leaving [id]; kept in backPressItem for the back handler. */
    fun loadBackPressRecommendation(mContext: Context, id: String) {
        if (mContext.isNetworkConnected()) {
            publishedApi.loadBackPressRecommendation(mContext, id, {
                // The unchecked cast throws ClassCastException if the result is of any other type.
                backPressItem = it as BackPressRecommendedContentListItem
            }, {
                // A failure is only logged, and the offline case is skipped silently.
                Logger2.logDebug("NO RECOMMENDATION ${it.errorMessage}", "BACK")
            })
        }
    }

    fun checkSubscription(mContext: Context, mId: String?) {
        mId?.let { id ->
            if (mContext.isNetworkConnected()) {
                publishedApi.checkSubscription(mContext, id, {
                    isSubscribed = it.isSubscribed
                    // Posting null on success and a message on failure lets observers tell the two
                    // outcomes apart.
                    subscribeMessage.postValue(null)
                }, {
                    subscribeMessage.postValue(it.errorMessage)
                })
            } else subscribeMessage.postValue(mContext.getString(R.string.check_internet_connection))
        }
    }

    /**
     * The subscribe() helper passes an item that carries only the id. Because the request is built
     * from isSubscribed, a stale flag sends the wrong direction.
     */
    fun toggleSubscription(mContext: Context, item: PublishedContentListItem?) {
        item?.let { item ->
            if (mContext.isNetworkConnected()) {
                publishedApi.updateSubscription(mContext, !isSubscribed, IdRequestBody(item.id), {
                    // The flag flips only after the server accepts the change. The request above
                    // asks for the new value, so a failed call leaves local state untouched.
                    isSubscribed = !isSubscribed
                    // The server's new count is written into the caller's item object, which is
                    // mutated in place.
                    item.subscribers = it.subscribers
                    // The event is tracked with the already-flipped value, so it records the state
                    // after the change.
                    trackPublishSubscribe(mContext, isSubscribed, item)
                    subscriptionMessage.postValue(null)
                    // Broadcast to refresh library screen
                    val intent = Intent("libraryUpdated").apply {
                        // setPackage limits delivery of the implicit "libraryUpdated" broadcast to
                        // receivers in this app's own package.
                        setPackage(mContext.packageName)
                    }
                    mContext.sendBroadcast(intent)
                }, {
                    subscriptionMessage.postValue(it.errorMessage)
                })
            } else subscriptionMessage.postValue(mContext.getString(R.string.check_internet_connection))
        }
    }

}
