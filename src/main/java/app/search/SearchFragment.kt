package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.SearchCategoryAdapter
import app.adapters2.SearchTagAdapter
import app.analytics.trackSearch
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.api.service.SearchService
import app.callbacks.ActionDispatcher
import app.callbacks4.ClearFieldRunnable
import app.callbacks4.ClearFieldTask
import app.callbacks4.ConsumerAdapter
import app.callbacks4.ConsumerWrapper
import app.callbacks4.DelegatingConsumer
import app.callbacks4.ErrorReporter
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseCallback
import app.core.AppSession
import app.core.Logger2
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.EmptyStateBinding
import app.environment.MultiCaseFunction2
import app.home.search.ErrorMessageHandler
import app.home.search.FetchTrendingGenreJob
import app.home.search.LoadCachedTrendingCoroutine
import app.home.search.SearchViewModel
import app.api.service.RetrofitProvider
import app.responses.ResponseForwarder
import search.SearchFragment as SearchHostFragment
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.ViewAllSearchData
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reactive.functions.EmptyCallbacks
import reactive.mainthread.MainThreadScheduler
import reactive.observers.CallbackObserver
import reactive.operators.LifecycleHookSource
import reactive.schedulers.BackgroundSchedulers

/**
 * Shows recommendation tags in a horizontal list and the results for the selected tag in a
 * vertical list, sharing its SearchViewModel with the parent SearchHostFragment.
 */
class SearchFragment : Fragment() {

    /**
     * Inflated once per fragment instance and returned as the root on every onCreateView.
     */
    val binding: EmptyStateBinding by lazy { EmptyStateBinding.inflate(layoutInflater) }
    lateinit var parentSearchVm: SearchViewModel
    lateinit var resultsAdapter: SearchCategoryAdapter
    lateinit var parentFrag: SearchHostFragment
    lateinit var categoryAdapter: SearchTagAdapter
    lateinit var mContext: Context

    /**
     * The casts fail at attach time if the host is not a HomeActivity or the parent is not a
     * SearchHostFragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as HomeActivity
        parentFrag = requireParentFragment() as SearchHostFragment
        val parentFragment = requireParentFragment()
        // Scoped to the parent fragment, so this fragment and its siblings get the same
        // SearchViewModel.
        parentSearchVm = ViewModelProvider(
            parentFragment.viewModelStore,
            parentFragment.defaultViewModelProviderFactory,
            parentFragment.defaultViewModelCreationExtras
        )[SearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kind 0 of each handler: the premium flag is ignored, and the tag list fills the tag
        // strip and loads the first tag.
        AppSession.getPremiumFlag().observe(viewLifecycleOwner, Observer(SearchMessageHandler(this, 0)))
        parentSearchVm.tagsLiveData.observe(viewLifecycleOwner, Observer(SearchTagsHandler(this, 0)))
        parentSearchVm.tagsErrorLiveData.observe(viewLifecycleOwner) {
            parentFrag.setBrowseByCategoryVisible(false)
        }
        parentSearchVm.pendingEvent.observe(viewLifecycleOwner) {
            AppSession.premiumRequired = true
            parentFrag.openPremiumScreen()
        }
        // Kind 1 shows the suggestion message, or the offline view for the no-internet text.
        parentSearchVm.suggestionEvent.observe(viewLifecycleOwner, Observer(SearchMessageHandler(this, 1)))
        categoryAdapter = SearchTagAdapter(mContext, ActionDispatcher(this, 19))

        binding.itemList.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        // Result taps use kind 1, which opens the tapped content id.
        resultsAdapter = SearchCategoryAdapter(SearchTagsHandler(this, 1))

        binding.secondList.apply {
            setHasFixedSize(false)
            itemAnimator = null
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            adapter = resultsAdapter
        }
        parentSearchVm.getSearchRecommendationTags(mContext)

        binding.tvCategorySearchViewAll.setOnClickAction {
            parentSearchVm.contentLiveData.value =
                ViewAllSearchData("shows", categoryAdapter.getSelectedValue(), "")
        }
    }

    /**
     * Loads results for genre. With isLoadMore false, the spinner is shown and, for trending,
     * paging state is reset. When offline, cached data is loaded on the IO dispatcher instead.
     */
    fun fetchSearchResults(genre: String, isLoadMore: Boolean) {
        Logger2.log("FETCHING CATEGORY SEARCH $isLoadMore", "SEARCH")
        if (!isLoadMore) with(binding) {
            lavCategorySearchProgress.show()
            tvCategorySearchMessage.gone()
        }
        val activity = mContext

        // The DAO is created on first use and kept on the view model.
        if (parentSearchVm.searchCacheDao == null) {
            parentSearchVm.searchCacheDao = EightDatabase.getInstance(activity).getMideNexDao()
        }
        if (NetworkUtils.isNetworkConnected(activity))
            when (genre) {
                "trending" -> {
                    Logger2.log("FETCHING TRENDING $isLoadMore", "SEARCH")
                    if (parentSearchVm.searchCacheDao == null) {
                        parentSearchVm.searchCacheDao =
                            EightDatabase.getInstance(activity).getMideNexDao()
                    }
                    // The else branch runs only if connectivity is lost between the outer check
                    // and this one.
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        if (!isLoadMore) {
                            // A new search clears the ids already fetched and the result count.
                            parentSearchVm.selectedIds = null
                            parentSearchVm.resultCount = 0
                        }
                        // A request starts only while resultCount is below 3 and none is pending.
                        // The flag is set before subscribing, so a second call cannot start
                        // another request.
                        if (parentSearchVm.resultCount < 3 && !parentSearchVm.isRequestPending) {
                            parentSearchVm.isRequestPending = true
                            val repository = parentSearchVm.getRepository()
                            val selectedIds = parentSearchVm.selectedIds
                            val onSuccess = MultiCaseFunction2(parentSearchVm, 7)
                            val onFailure = ErrorMessageHandler(parentSearchVm, 1)
                            val service = RetrofitProvider().createRetrofit("https://api.service.example/").create(SearchService::class.java)
                            // toString() on a null selectedIds sends the text "null".
                            val request = service.getTrendingResults(selectedIds.toString())
                            val scheduled = LifecycleHookSource(
                                request,
                                EmptyCallbacks.NONE,
                                ClearFieldRunnable(repository, 0)
                            )
                                .observeOn(MainThreadScheduler.get())
                                .subscribeOn(BackgroundSchedulers.DEFAULT)
                            val observer = CallbackObserver(
                                ConsumerAdapter(ResponseForwarder(onSuccess, onFailure, activity, 2), 26),
                                ForwardingConsumer(26, ErrorReporter(repository, onFailure, activity, 1))
                            )
                            scheduled.subscribe(observer)
                            // Stored as the repository's current disposable, replacing any
                            // previous one.
                            repository.disposable = observer
                        }
                    } else {
                        // No request is made on this path, so the pending flag is cleared.
                        parentSearchVm.isRequestPending = false

                        parentSearchVm.viewModelScope.launch(
                            Dispatchers.IO,
                            block = LoadCachedTrendingCoroutine(parentSearchVm, activity)
                        )
                    }
                }
                else -> {
                    // Non-trending genres are tracked on every call, including load-more calls.
                    trackSearch(activity, genre, "")
                    val repository = parentSearchVm.getRepository()
                    val onSuccess = ResultHandler(parentSearchVm, 2)
                    val onFailure = ErrorMessageHandler(parentSearchVm, 0)
                    // Registered users use the main API, everyone else the public one.
                    val request = if (isUserRegistered()) {
                        // Unlike the trending call, no interceptor is attached here.
                        RetrofitProvider().createRetrofit("https://api.service.example/")
                            .create(SearchService::class.java)
                            .getCategoryResults(genre)
                    } else {
                        RetrofitProvider().createRetrofit("https://public-api.service.example/")
                            .create(ExposedApi::class.java)
                            .getCategoryResults(genre)
                    }
                    val scheduled = LifecycleHookSource(
                        request,
                        EmptyCallbacks.NONE,
                        ClearFieldTask(repository, 0)
                    )
                        .observeOn(MainThreadScheduler.get())
                        .subscribeOn(BackgroundSchedulers.DEFAULT)
                    val observer = CallbackObserver(
                        ConsumerWrapper(ResponseCallback(onSuccess, onFailure, activity, 2), 28),
                        DelegatingConsumer(ErrorReporter(repository, onFailure, activity, 0), 24)
                    )
                    scheduled.subscribe(observer)
                    repository.disposable = observer
                }
            }
        else {
            // When offline, every genre, trending included, goes to FetchTrendingGenreJob on the
            // IO dispatcher.
            parentSearchVm.isRequestPending = false

            parentSearchVm.viewModelScope.launch(
                Dispatchers.IO,
                block = FetchTrendingGenreJob(genre, parentSearchVm, activity)
            )
        }
    }
}
