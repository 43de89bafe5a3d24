/*
 * Shows the user's recent searches inside a parent SearchFragment and routes taps on them back to
 * that parent or to the host activity. onAttach must run first, because onViewCreated reads every
 * lateinit field it sets: the context, the parent, the activity and both view models.
 * onViewCreated sets up the header and the delete action, builds the adapter, observes the view
 * model's list and error LiveData, and then starts loading on the IO dispatcher. Loaded or cleared
 * results come back only through those observers.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.RecentSearchAdapter
import app.core.ActionAfterDetail
import app.core.Logger2
import app.core.getFragmentDimension
import app.core.setMargins
import app.core.setOnClickAction
import app.core.visible
import app.databinding.ContentListBinding
import app.home.search.RecentSearchViewModel
import app.home.search.SearchViewModel
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import search.SearchFragment

public class RecentSearchFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var searchListener: SearchFragment
    lateinit var homeActivity: HomeActivity
    lateinit var searchAdapter: RecentSearchAdapter
    lateinit var recentVm: RecentSearchViewModel
    lateinit var viewModel: SearchViewModel

    /**
     * Inflated with no parent on first access and returned from onCreateView; later accesses reuse
     * this same binding instance.
     */
    val binding: ContentListBinding by lazy { ContentListBinding.inflate(layoutInflater, null) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the top margin is set, to the feed_button_height dimension; the other three sides
        // are 0.
        binding.clHorizontalRecyclerParent.setMargins(
            0,
            getFragmentDimension(R.dimen.feed_button_height, this),
            0,
            0,
        )
        binding.actionText.apply {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trash_icon, 0, 0, 0)
            text = getString(R.string.delete_search_history)
        }
        val messageData = getString(R.string.previous_searches)
        binding.headerText.apply {
            text = messageData
            visible()
            // The click action goes on actionText even though it is set inside headerText's apply
            // block.
            binding.actionText.setOnClickAction {
                // Reads mContext into a local at click time, so the coroutine does not touch the
                // fragment's field.
                val context = mContext
                // Runs in the view model's scope on IO, so the work is tied to the view model's
                // lifetime rather than the view's.
                recentVm.viewModelScope.launch(Dispatchers.IO) {
                    recentVm.clearRecentSearches(context)
                }
            }
        }
        // The three episode callbacks differ only in the ActionAfterDetail they pass. The last
        // callback first stores the search locally through the shared view model, then tells the
        // parent which tag was tapped.
        searchAdapter =
            RecentSearchAdapter(
                mContext,
                { fragment -> homeActivity.addFragmentWithTag(fragment, "profileFragmentTag") },
                { audio, search -> searchListener.openEpisode(audio, search, ActionAfterDetail.GO_TO_DETAIL) },
                { audio, search -> searchListener.openEpisode(audio, search, ActionAfterDetail.PLAY) },
                { audio, search -> searchListener.openEpisode(audio, search, ActionAfterDetail.PROMPT) },
                { id, search -> viewModel.insertSearchDataLocally(mContext, true, search); searchListener.onTrendingTagClicked(id) },
            )
        binding.recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = searchAdapter
        }
        // A null list becomes an empty list before it reaches the adapter.
        recentVm.recentSearches.observe(viewLifecycleOwner) { searches -> searchAdapter.updateList(searches.orEmpty()) }
        // A null message means the history was cleared: the list empties; otherwise it is shown.
        recentVm.errorMessage.observe(viewLifecycleOwner) { event ->
            if (event == null) recentVm.recentSearches.value = null else Logger2.showToast(Toast.LENGTH_SHORT, event, mContext)
        }
        val context = mContext
        // Runs on every view creation, so the list reloads each time the view is rebuilt.
        recentVm.viewModelScope.launch(Dispatchers.IO) {
            recentVm.loadRecentSearches(context)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws if this fragment is not nested, or if its parent is not a SearchFragment.
        searchListener = requireParentFragment() as SearchFragment
        // Throws ClassCastException unless the host is a HomeActivity.
        homeActivity = mContext as HomeActivity
        recentVm = this.viewModel(RecentSearchViewModel()) as RecentSearchViewModel
        val parentFragment = requireParentFragment()
        // Taken from the parent's ViewModelStore, so this is the same SearchViewModel the parent
        // and its other children get.
        viewModel =
            ViewModelProvider(parentFragment.viewModelStore, parentFragment.defaultViewModelProviderFactory, parentFragment.defaultViewModelCreationExtras).get(SearchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
}
