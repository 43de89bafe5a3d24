/*
 * Shows trending search tags inside a parent SearchFragment and passes tapped tags to that parent.
 * onViewCreated first registers observers on trendingTags and trendingErrors, then sets up the
 * list with a spinner showing. It then picks a data source: a network request when connected,
 * otherwise the locally stored trending searches read on the IO dispatcher. Both sources post into
 * the same LiveData, so the observers alone hide the spinner and fill the list or show the error.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.SectionAdapter
import app.api.service.CarouselService
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.core.gone
import app.core.visible
import app.databinding.RecyclerLottieBinding
import app.home.search.SearchViewModel
import app.home.search.TrendingSearchViewModel
import app.launch.viewModel
import com.network.eight.database.EightDatabase
import com.network.eight.ui.home.HomeActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import search.SearchFragment

public class TrendingSearchFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var searchListener: SearchFragment
    lateinit var trendingVm: TrendingSearchViewModel
    lateinit var viewModel: SearchViewModel
    lateinit var trendingAdapter: SectionAdapter

    val binding: RecyclerLottieBinding by lazy { RecyclerLottieBinding.inflate(layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before trendingAdapter is assigned below. This works because LiveData
        // delivers only after viewLifecycleOwner is started, which happens after onViewCreated
        // returns.
        trendingVm.trendingTags.observe(viewLifecycleOwner) { tags ->
            binding.lavRecyclerProgress.gone()
            binding.tvRecyclerMessage.gone()
            trendingAdapter.submitList(tags)
        }
        trendingVm.trendingErrors.observe(viewLifecycleOwner) { message ->
            binding.lavRecyclerProgress.gone()
            // error.message can be null; the message view is then shown with empty text.
            binding.tvRecyclerMessage.text = message
            binding.tvRecyclerMessage.visible()
        }
        trendingAdapter = SectionAdapter(mContext) { tag -> searchListener.onTrendingTagClicked(tag) }
        binding.list.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = trendingAdapter
            // Starting state: spinner visible and message hidden until one of the observers fires.
            binding.tvRecyclerMessage.gone()
            binding.lavRecyclerProgress.visible()
        }
        val context = mContext
        // The DAO is cached on the view model, so the database lookup happens only while the field
        // is still null.
        if (trendingVm.trendingDao == null) {
            // Shared database instance, created once under the lock
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database.
                EightDatabase.instance ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            trendingVm.trendingDao = database.getMideNexDao()
        }
        // Connectivity decides the source: the network response is not written to the DAO here,
        // and offline reads only what is already stored.
        if (NetworkUtils.isNetworkConnected(context)) {
            val repository = trendingVm.repository
            // The subscription is kept on the repository, and doOnDispose clears that reference
            // once it is disposed. The request runs on io and its results are observed on the main
            // thread.
            repository.disposable = RetrofitProvider()
                .createRetrofit("https://api.backend.example/prod/")
                .create(CarouselService::class.java)
                .getTrendingSearches(5)
                .doOnDispose { repository.disposable = null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response -> trendingVm.trendingTags.postValue(response) },
                    { error -> trendingVm.trendingErrors.postValue(error.message) },
                )
        } else {
            // Offline: fall back to the stored trending searches
            trendingVm.viewModelScope.launch(Dispatchers.IO) {
                // Each stored row is converted with fromTableCompatibleEntity; if the DAO is null,
                // null is posted.
                trendingVm.trendingTags.postValue(trendingVm.trendingDao?.getTrendingSearches()?.map { it.fromTableCompatibleEntity() })
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws if there is no parent fragment, or if the parent is not a SearchFragment.
        searchListener = this.parentFragment as SearchFragment
        // The host must be the home screen
        mContext as HomeActivity
        val parentFragment = requireParentFragment()
        viewModel =
            ViewModelProvider(parentFragment.viewModelStore, parentFragment.defaultViewModelProviderFactory, parentFragment.defaultViewModelCreationExtras).get(SearchViewModel::class.java)
        trendingVm = this.viewModel(TrendingSearchViewModel()) as TrendingSearchViewModel
    }

    /**
     * Returns the lazily inflated binding's root, so each view creation reuses the same view tree.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
}
