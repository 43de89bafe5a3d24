/*
 * Holds the search screen's state in lazily created LiveData fields and fills them from network
 * calls and the local database. getSearchRecommendationTags fetches search tags when online and
 * caches them through searchCacheDao. When offline it reads them back from that cache instead.
 * searchGlobal groups a global search response into typed rows, while playEpisode loads an episode
 * and, depending on the requested action, posts song data to play or a detail fragment to show.
 * Recent searches are upserted on an IO coroutine and trimmed once the table holds five or more,
 * and the tags and global search subscriptions share searchRepository.requestObserver.
 */
package app.home.search

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.RetrofitProvider
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.SearchService
import app.callbacks4.ApiErrorHandler
import app.callbacks4.ConsumerWrapper
import app.callbacks4.DateRange
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.callbacks4.ResponseCallback
import app.callbacks4.SongApi
import app.callbacks4.SongFetcher
import app.core.ActionAfterDetail
import app.core.ContentSource
import app.core.Logger2
import app.core.SingleLiveEvent
import app.core.StreamType
import app.database.dao.SearchCacheDao2
import app.episodes.EpisodeDetailFragment
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.search.SearchFragment
import app.search.TrendingSearchFragment
import com.network.eight.R
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.SearchAdapterData
import com.network.eight.database.entity.SearchEntity
import com.network.eight.database.entity.SearchTagsResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked
import com.network.eight.model.isUserRegistered
import kotlinx.coroutines.Dispatchers
import search.SearchType
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every field below is created only on first access, so streams that no fragment observes are
 * never built.
 */
class SearchViewModel : ViewModel() {

    /**
     * Both the tags request and searchGlobal store their Rx Disposable in this object's
     * requestObserver, so the latest call's subscription is the one referenced.
     */
    val searchRepository : DateRange by lazy {
        DateRange()
    }

    val rssApiRepository : RecentSearchFragment by lazy {
        RecentSearchFragment()
    }

    val exposedRepository : TrendingSearchFragment by lazy {
        TrendingSearchFragment()
    }

    val rssRepository : SearchFragment by lazy {
        SearchFragment()
    }

    val recommendationRepository : CategorySearchFragment by lazy {
        CategorySearchFragment()
    }

    /**
     * Receives tags straight from the network response, or rebuilt from the offline cache with the
     * first tag marked selected.
     */
    val tagsLiveData: MutableLiveData<ArrayList<SearchTagsResponse>> by lazy {
        MutableLiveData()
    }

    /**
     * Receives the server's error message, or the no-internet string when offline with an empty
     * cache.
     */
    val tagsErrorLiveData: MutableLiveData<String> by lazy { MutableLiveData() }

    val pendingEvent : SingleLiveEvent<Any> by lazy {
        SingleLiveEvent()
    }

    val suggestionEvent : SingleLiveEvent<String> by lazy {
        SingleLiveEvent()
    }

    /**
     * searchGlobal sets an ArrayList<SearchAdapterData> here with one row per non-empty result
     * kind; the type is Any, so observers have to cast.
     */
    val searchResultLiveData:MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * searchGlobal sets message strings here: the no-results text, or the error message of a
     * failed request.
     */
    val playlistLiveData:MutableLiveData<Any> by lazy {
        MutableLiveData()
    }
    val contentLiveData:MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * playEpisode sets this true before fetching, and both its success and failure callbacks set
     * it back to false.
     */
    val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Gets song data for RssSeries loads and for the PLAY action; as plain LiveData it hands its
     * last value to each new observer.
     */
    val songNavigation: MutableLiveData<SongDataClicked> by lazy { MutableLiveData() }
    /**
     * Carries an EpisodeDetailFragment built for GO_TO_DETAIL, already holding its arguments.
     */
    val fragmentNavigation: MutableLiveData<Fragment> by lazy { MutableLiveData() }
    /**
     * Used only for PLAY_AFTER_DETAIL, kept apart from songNavigation.
     */
    val songNavigationEvent: SingleLiveEvent<SongDataClicked> by lazy { SingleLiveEvent() }
    /**
     * playEpisode posts the no-internet, try-again-later or server error text here.
     */
    val errorMessage: MutableLiveData<String> by lazy { MutableLiveData() }

    var selectedIds: ArrayList<Long>?=null
    var isRequestPending: Boolean = false
    var resultCount:Int=0

    /**
     * Assigned only inside getSearchRecommendationTags, so that method must run before anything
     * else reads this DAO.
     */
    lateinit var searchCacheDao: SearchCacheDao2

    fun getSearchRecommendationTags(mContext: Context) {
        // The lateinit check means the DAO is looked up on the first call only; later calls reuse
        // it.
        if (!::searchCacheDao.isInitialized) {
            // Reads the shared instance without locking, then checks again under
            // EightDatabase.lock, so two threads racing here cannot both build the database.
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                EightDatabase.instance ?: EightDatabase.Companion.buildDatabase(mContext).also {
                    EightDatabase.instance = it
                }
            }
            searchCacheDao = database.getMideNexDao()
        }

        if (NetworkUtils.isNetworkConnected(mContext)) {
            val repository = searchRepository
            // Tags are posted first, then written to the cache on an IO coroutine, keeping the
            // database write off the main thread where this callback runs.
            val onSuccess: (ArrayList<SearchTagsResponse>) -> Unit = { tags ->
                tagsLiveData.postValue(tags)
                viewModelScope.launch(Dispatchers.IO) {
                    // Cache the fetched tags for offline use
                    searchCacheDao.saveSearchTags(tags)
                }
            }
            val onFailure: (ErrorBody) -> Unit = { error ->
                tagsErrorLiveData.postValue(error.errorMessage)
            }
            // Registered users query SearchService on one backend; everyone else goes through
            // ExposedApi on another.
            val request = if (isUserRegistered()) {
                RetrofitProvider().createRetrofit("https://backend-main.example/")
                    .create(SearchService::class.java)
                    .getSearchTags()
            } else {
                RetrofitProvider().createRetrofit("https://backend-open.example/")
                    .create(ExposedApi::class.java)
                    .getSearchTags()
            }
            // doOnDispose clears the shared requestObserver when this subscription is disposed;
            // the request runs on the io scheduler and results arrive on the main thread.
            val scheduled = request.doOnDispose { repository.requestObserver = null }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The success value and the error arrive untyped and are cast to the tag list and
            // ErrorBody before reaching onSuccess and onFailure.
            val observer = scheduled.subscribe(
                ConsumerWrapper(ResponseCallback(8) { onSuccess(it as ArrayList<SearchTagsResponse>) }, 27),
                { ApiErrorHandler({ onFailure(it as ErrorBody) }, mContext, 10)(it) }
            )
            // Keeps the Disposable on searchRepository; the doOnDispose above resets it to null
            // once disposed.
            repository.requestObserver = observer
        } else {
            // Offline: fall back to the cached tags
            viewModelScope.launch(Dispatchers.IO) {
                // The cache is read on IO, then the coroutine switches to Main to build and post
                // the list.
                val list = searchCacheDao.getSearchTags()
                withContext(Dispatchers.Main) {
                    // A null or empty cache is treated as no data at all and reported as no
                    // internet.
                    if (!list.isNullOrEmpty()) {
                        val tagsList: ArrayList<SearchTagsResponse> =
                            ArrayList(list.size)
                        for (items in list) {
                            // Each cached row becomes a new tag built from its name and value,
                            // starting unselected.
                            tagsList.add(SearchTagsResponse(items.name, items.value, false))
                        }
                        // Index 0 exists because the empty case took the else branch. For example,
                        // a cached [A, B] posts [A selected, B unselected].
                        tagsList[0].isSelected = true
                        tagsLiveData.postValue(tagsList)
                    } else {
                        tagsErrorLiveData.postValue(mContext.getString(R.string.no_internet))
                    }
                }
            }
        }
    }

    /**
     * Writes one recent search on an IO coroutine, then trims the table so it stays under five
     * rows.
     */
    fun insertSearchDataLocally(mContext: Context, isUpdate: Boolean, searchData: SearchEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception from the database work is only logged, so the caller gets no failure
            // signal.
            try {
                val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                    EightDatabase.instance ?: EightDatabase.Companion.buildDatabase(mContext).also {
                        EightDatabase.instance = it
                    }
                }
                val recentSearchDao = database.getRecentSearchDao()
                // With isUpdate the existence check is skipped and the row goes straight through
                // insertSearch.
                if (isUpdate) {
                    Logger2.log("UPDATING SEARCH DATA IN TABLE ${searchData}", "SEARCH")
                    recentSearchDao.insertSearch(searchData)
                } else {
                    // Without isUpdate, an existing searchDataId still goes through insertSearch,
                    // while a new one goes through insertSearchAndGetId.
                    if (recentSearchDao.hasSearch(searchData.searchDataId)) {
                        Logger2.log("UPDATING SEARCH DATA IN TABLE ${searchData}", "SEARCH")
                        recentSearchDao.insertSearch(searchData)
                    } else {
                        Logger2.log("INSERTING SEARCH DATA IN TABLE ${searchData}", "SEARCH")
                        recentSearchDao.insertSearchAndGetId(searchData)
                    }
                }

                // The count is taken after the write, so the new row is included. With 4 stored,
                // adding a new fifth gives 5, which meets the limit and deletes the single oldest,
                // leaving 4. At most one row is removed per call.
                val latestCount = recentSearchDao.getSearchCount()
                if (latestCount >= 5) {
                    val searchDataToDelete = recentSearchDao.getOldestSearch()
                    Logger2.log("DELETING ${searchDataToDelete.searchData} FROM TABLE", "SEARCH")
                    recentSearchDao.deleteSearches(searchDataToDelete)
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    /**
     * Loads an episode by id and turns the result into navigation data, guarded by a connectivity
     * check.
     */
    fun playEpisode(
        mContext: Context,
        episodeId: String,
        streamType: StreamType,
        actionAfterDetail: ActionAfterDetail,
        sourceTitle: String?
    ) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            loadingState.postValue(true)
            // RssSeries episodes load through SongFetcher and always go to songNavigation,
            // whatever actionAfterDetail is; every other stream type uses SongApi and branches on
            // the action.
            if (streamType == StreamType.RssSeries) {
                SongFetcher().fetchSong(mContext, episodeId, { data ->
                    loadingState.postValue(false)
                    // A response without publishContent posts try-again-later instead of
                    // navigating.
                    data.publishContent?.let {
                        // The loaded episode is the only item in its queue, at position 0, tagged
                        // with ContentSource.SEARCH and the content's name, access type, link,
                        // banner and episode count.
                        songNavigation.postValue(SongDataClicked(
                            arrayListOf(data),
                            it.name,
                            0,
                            it,
                            null,
                            streamType,
                            ContentSource.SEARCH,
                            it.accessType,
                            it.shortLink,
                            sourceTitle,
                            it.bannerSquare?.md,
                            episodeCount = it.episodeCount
                        ))
                    } ?: run {
                        errorMessage.postValue(mContext.getString(R.string.try_again_later))
                    }
                }, {
                    loadingState.postValue(false)
                    errorMessage.postValue(it.errorMessage)
                })
            } else {
                SongApi().loadSongAudio(mContext, episodeId, { data ->
                    loadingState.postValue(false)
                    data.publishContent?.let {
                        // Actions other than the three handled here do nothing once loading ends.
                        when (actionAfterDetail) {
                            ActionAfterDetail.PLAY -> songNavigation.postValue(SongDataClicked(
                                arrayListOf(data),
                                it.name,
                                0,
                                it,
                                null,
                                streamType,
                                ContentSource.SEARCH,
                                it.accessType,
                                it.shortLink,
                                sourceTitle,
                                it.bannerSquare?.md,
                                episodeCount = it.episodeCount
                            ))

                            // The detail screen is built here and handed to the view; its
                            // arguments hold the episode under data, the content under arg1 and
                            // sourceTitle under title.
                            ActionAfterDetail.GO_TO_DETAIL -> {
                                // publishContent must be a PublishedContentListItem at runtime for
                                // this cast to succeed.
                                val content = data.publishContent as PublishedContentListItem
                                val fragment: Fragment = EpisodeDetailFragment()
                                val bundle = Bundle()
                                bundle.putParcelable("data", data)
                                bundle.putParcelable("arg1", content)
                                bundle.putString("title", sourceTitle)
                                fragment.arguments = bundle
                                fragmentNavigation.postValue(fragment)
                            }

                            ActionAfterDetail.PLAY_AFTER_DETAIL -> {
                                songNavigationEvent.postValue(
                                    SongDataClicked(
                                        arrayListOf(data),
                                        it.name,
                                        0,
                                        it,
                                        null,
                                        streamType,
                                        ContentSource.SEARCH,
                                        it.accessType,
                                        it.shortLink,
                                        sourceTitle,
                                        it.bannerSquare?.md,
                                        episodeCount = it.episodeCount
                                    )
                                )
                            }

                            else -> {}
                        }
                    } ?: run {
                        errorMessage.postValue(mContext.getString(R.string.try_again_later))
                    }
                }, {
                    loadingState.postValue(false)
                    errorMessage.postValue(it.errorMessage)
                })
            }
        } else {
            // When offline nothing is fetched, and loadingState is left as it was.
            errorMessage.postValue(mContext.getString(R.string.no_internet))
        }
    }

    /**
     * Searches users, shows and episodes for query. The non-empty kinds go to searchResultLiveData as
     * rows; no hits or a failure post their message to playlistLiveData.
     */
    fun searchGlobal(mContext: Context, query: String?) {
        // Registered users call searchGlobal on SearchService; others call ExposedApi.search with
        // null as its second argument. A null query is sent as an empty string.
        val request = if (isUserRegistered()) {
            RetrofitProvider().createRetrofit("https://apis.example/").create(SearchService::class.java).searchGlobal(query.orEmpty())
        } else {
            RetrofitProvider().createRetrofit("https://public-apis.example/").create(ExposedApi::class.java).search(query.orEmpty(), null)
        }
        // Results are delivered on the main thread, so the callbacks set LiveData values directly
        // instead of posting them.
        searchRepository.requestObserver = request.doOnDispose { searchRepository.requestObserver = null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val rows = ArrayList<SearchAdapterData>()
                // Rows always come in the order shows, episodes, people, and a null or empty list
                // adds no row. For example, 2 shows, 0 episodes and 1 user give two rows: Shows,
                // then People.
                response.shows?.map { it.data }?.takeIf { it.isNotEmpty() }?.let { rows += SearchAdapterData(ArrayList(it), SearchType.Shows) }
                response.episodes?.map { it.data }?.takeIf { it.isNotEmpty() }?.let { rows += SearchAdapterData(ArrayList(it), SearchType.Episodes) }
                response.users?.map { it.userData }?.takeIf { it.isNotEmpty() }?.let { rows += SearchAdapterData(ArrayList(it), SearchType.People) }
                // Only when all three kinds are empty does the no-results message go out instead
                // of rows.
                if (rows.isEmpty()) playlistLiveData.value = mContext.getString(R.string.no_results_found) else searchResultLiveData.value = rows
            }, { error ->
                playlistLiveData.value = NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), error).errorMessage
            })
    }

    /**
     * When connected, reports a hit for contentId through updateHits. Both outcomes go to an empty
     * onResult, so nothing is posted, and an offline call does nothing.
     */
    fun loadContentDetails(mContext: Context, contentId: String) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            val onResult: (String) -> Unit = {}
            val request = RetrofitProvider().createRetrofit("https://backend-main.example/")
                .create(SearchService::class.java)
                .updateHits(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The Disposable returned here is not stored, so this request is not tracked through
            // requestObserver.
            request.subscribe({ onResult(it.toString()) }, { ApiErrorHandler({ onResult(it as String) }, mContext, 11)(it) })
        }
    }
}
