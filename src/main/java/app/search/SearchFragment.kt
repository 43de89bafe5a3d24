/*
 * Shows a horizontal row of search tags and a vertical list of results for the selected tag,
 * inside the search host fragment. Tags arrive from the host's SearchViewModel through
 * tagsLiveData. SearchTagsHandler kind 0 then resets the selection to the first tag and calls
 * fetchSearchResults. That method sends a Retrofit request and passes the list to showResults, or
 * the error to ErrorMessageHandler. Paging state (selectedIds, resultCount, isRequestPending) and
 * the live request's disposable are kept on the shared view model and its repository, so they
 * outlive this view. onAttach must run before onViewCreated, because the lateinit view model, host
 * and context are set there.
 */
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
import app.core.AppSession
import app.core.Logger2
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.EmptyStateBinding
import app.home.search.ErrorMessageHandler
import app.home.search.FetchTrendingGenreJob
import app.home.search.SearchViewModel
import app.api.service.RetrofitProvider
import search.SearchFragment as SearchHostFragment
import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.ViewAllSearchData
import com.network.eight.model.AudioData
import com.network.eight.model.isUserRegistered
import com.network.eight.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.network.eight.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchFragment : Fragment() {

    /**
     * Inflated lazily once for each fragment instance, so a recreated view reuses the same
     * binding; the handler classes reach the views through this public property.
     */
    val binding: EmptyStateBinding by lazy { EmptyStateBinding.inflate(layoutInflater) }
    /**
     * Scoped to the parent fragment's store, so this child and the host share one instance.
     */
    lateinit var parentSearchVm: SearchViewModel
    /**
     * Created in onViewCreated; SearchMessageHandler reads its item count to decide whether a
     * message replaces the list.
     */
    lateinit var resultsAdapter: SearchCategoryAdapter
    lateinit var parentFrag: SearchHostFragment
    /**
     * Its selected value picks the endpoint in fetchSearchResults and decides whether See all is
     * shown.
     */
    lateinit var categoryAdapter: SearchTagAdapter
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the fragment is attached inside HomeActivity.
        mContext = context as HomeActivity
        // requireParentFragment throws IllegalStateException when there is no parent, and the cast
        // fails if the parent is not the search host.
        parentFrag = requireParentFragment() as SearchHostFragment
        val parentFragment = requireParentFragment()
        // Passing the parent's store, factory and creation extras returns the same SearchViewModel
        // the host uses, rather than one scoped to this child.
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
        // LiveData delivers to these observers only once the view lifecycle is started, after this
        // method returns, so both adapters assigned below exist before SearchTagsHandler touches
        // them.
        AppSession.premiumFlag.observe(viewLifecycleOwner, Observer(SearchMessageHandler(this, 0)))
        parentSearchVm.tagsLiveData.observe(viewLifecycleOwner, Observer(SearchTagsHandler(this, 0)))
        // A failed tag load hides the browse-by-category section in the host.
        parentSearchVm.tagsErrorLiveData.observe(viewLifecycleOwner) {
            parentFrag.setBrowseByCategoryVisible(false)
        }
        parentSearchVm.pendingEvent.observe(viewLifecycleOwner) {
            AppSession.premiumRequired = true
            parentFrag.openPremiumScreen()
        }
        // Suggestion messages use kind 1, which shows them only when the results list is empty.
        parentSearchVm.suggestionEvent.observe(viewLifecycleOwner, Observer(SearchMessageHandler(this, 1)))
        categoryAdapter = SearchTagAdapter(mContext, ActionDispatcher(this, 19))

        binding.rvCategorySearchCategoryRecycler.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        // Taps on result items go to kind 1, which loads the tapped content by its id.
        resultsAdapter = SearchCategoryAdapter(SearchTagsHandler(this, 1))

        binding.rvCategorySearchResults.apply {
            setHasFixedSize(false)
            // No item animator, so appended pages appear without animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            adapter = resultsAdapter
        }
        // Starts the tag request; its outcome arrives through tagsLiveData or tagsErrorLiveData,
        // observed above.
        parentSearchVm.getSearchRecommendationTags(mContext)

        // See all posts a request for the selected tag's shows, with an empty third field, to
        // contentLiveData; setting value notifies its observers on the main thread.
        binding.tvCategorySearchViewAll.setOnClickAction {
            parentSearchVm.contentLiveData.value =
                ViewAllSearchData("shows", categoryAdapter.getSelectedValue(), "")
        }
    }

    /**
     * isLoadMore false means a fresh load: the spinner shows, the message hides and trending
     * paging resets. Offline, every tag falls back to FetchTrendingGenreJob. Online, trending
     * pages through one endpoint, and any other tag uses the category endpoint of the main or
     * public API.
     */
    fun fetchSearchResults(genre: String, isLoadMore: Boolean) {
        Logger2.log("FETCHING CATEGORY SEARCH $isLoadMore", "SEARCH")
        if (!isLoadMore) with(binding) {
            lavCategorySearchProgress.show()
            tvCategorySearchMessage.gone()
        }
        val activity = mContext

        // The cache DAO is created once and kept on the view model for later calls.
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
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        if (!isLoadMore) {
                            parentSearchVm.selectedIds = null
                            parentSearchVm.resultCount = 0
                        }
                        // Allows one request at a time and caps trending at three successful pages
                        // per fresh load. After loads at counts 0, 1 and 2, resultCount reaches 3,
                        // and further load-more calls do nothing until a fresh load resets it.
                        if (parentSearchVm.resultCount < 3 && !parentSearchVm.isRequestPending) {
                            // Set before subscribing and cleared in both callbacks, so a load-more
                            // fired during the request is ignored.
                            parentSearchVm.isRequestPending = true
                            val repository = parentSearchVm.searchRepository
                            val selectedIds = parentSearchVm.selectedIds
                            val onFailure = ErrorMessageHandler(0, parentSearchVm)
                            val service = RetrofitProvider().createRetrofit("https://api.service.example/").create(SearchService::class.java)
                            // toString on the nullable selectedIds sends the text null after a
                            // fresh load resets it.
                            val request = service.getTrendingResults(selectedIds.toString())
                            // subscribeOn(io) runs the call off the main thread, and observeOn
                            // delivers both callbacks on the main thread so they can touch views;
                            // doOnDispose clears the repository's handle when the request is
                            // cancelled.
                            val scheduled = request.doOnDispose { repository.requestObserver = null }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                            val observer = scheduled.subscribe({ list ->
                                parentSearchVm.isRequestPending = false
                                // Counted only on success, so a failed page does not use up the
                                // three-page cap.
                                parentSearchVm.resultCount++
                                showResults(list)
                            }, { error ->
                                parentSearchVm.isRequestPending = false
                                onFailure(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), error))
                            })
                            // The disposable is kept on the repository so the request can be
                            // cancelled there.
                            repository.requestObserver = observer
                        }
                    } else {
                        parentSearchVm.isRequestPending = false

                        parentSearchVm.viewModelScope.launch(Dispatchers.IO) {
                            FetchTrendingGenreJob(genre, parentSearchVm, activity).run()
                        }
                    }
                }
                else -> {
                    // Only non-trending tags are reported to analytics here.
                    trackSearch(activity, genre, "")
                    val repository = parentSearchVm.searchRepository
                    val onFailure = ErrorMessageHandler(0, parentSearchVm)
                    // Registered users use the main API, everyone else the public one.
                    val request = if (isUserRegistered()) {
                        RetrofitProvider().createRetrofit("https://api.service.example/")
                            .create(SearchService::class.java)
                            .getCategoryResults(genre)
                    } else {
                        RetrofitProvider().createRetrofit("https://public-api.service.example/")
                            .create(ExposedApi::class.java)
                            .getCategoryResults(genre)
                    }
                    val scheduled = request.doOnDispose { repository.requestObserver = null }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                    // No paging state on this path; each category response is appended directly.
                    val observer = scheduled.subscribe({ list -> showResults(list) }, { error ->
                        onFailure(NetworkUtils.errorBodyFor(mContext.getString(R.string.something_went_wrong), error))
                    })
                    repository.requestObserver = observer
                }
            }
        else {
            parentSearchVm.isRequestPending = false

            // The job runs on the view model's scope, so it is cancelled when the view model is
            // cleared, not when this view is destroyed.
            parentSearchVm.viewModelScope.launch(Dispatchers.IO) {
                FetchTrendingGenreJob(genre, parentSearchVm, activity).run()
            }
        }
    }

    /**
     * Adds a page of results for the selected tag; an empty first page shows the no-results text. A tag other than
     * trending ends its results with See all (its shows).
     */
    private fun showResults(list: ArrayList<AudioData>) {
        binding.lavCategorySearchProgress.gone()
        // Checked against the adapter's current selection, not the tag that was requested.
        if (categoryAdapter.getSelectedValue() != "trending") binding.tvCategorySearchViewAll.show()
        // Appends instead of replacing: 10 shown items plus a page of 5 gives a new list of 15.
        resultsAdapter.updateItems(ArrayList(resultsAdapter.getItems() + list))
        // Routed through kind 1 so the spinner and offline view are handled as for any other
        // message.
        if (resultsAdapter.getItems().isEmpty()) SearchMessageHandler(this, 1).invoke(getString(R.string.no_results_found))
    }
}
