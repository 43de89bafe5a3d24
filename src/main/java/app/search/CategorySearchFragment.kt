/*
 * Shows category search results inside a parent SearchFragment and shares that parent's
 * SearchViewModel. Once the view exists, it hides the category header and list and shows a spinner
 * through resetResults. It then listens to two LiveData streams: result lists go to the carousel
 * adapter through handleAction, and status strings go to handleResult. Taps in the adapter go back
 * to the view model, the host HomeActivity or the parent fragment, and play requests go to
 * PlayRequestHandler.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.SearchCarouselAdapter
import app.core.gone
import app.core.getFragmentDimension
import app.core.ActionAfterDetail
import app.core.getTrimmedText
import app.core.setMargins
import app.core.setMarginsOptional
import app.core.visible
import app.databinding.EmptyStateBinding
import app.home.search.SearchViewModel
import com.network.eight.R
import com.network.eight.database.entity.SearchAdapterData
import com.network.eight.database.entity.ViewAllSearchData
import com.network.eight.model.AudioData
import com.network.eight.ui.home.HomeActivity
import search.SearchFragment

class CategorySearchFragment : Fragment() {

    internal lateinit var mContext: Context
    internal lateinit var listener: SearchFragment
    /**
     * Taken from the parent fragment's ViewModelStore, so it is the same instance the parent uses;
     * PlayRequestHandler and handleResult also read it through this fragment.
     */
    internal lateinit var parentVm: SearchViewModel
    internal lateinit var homeActivity: HomeActivity
    internal lateinit var resultsAdapter: SearchCarouselAdapter
    /**
     * Inflated once per fragment instance on first access, so a later onCreateView returns the
     * same view tree again.
     */
    internal val binding by lazy { EmptyStateBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // These casts throw ClassCastException unless this fragment is a child of SearchFragment
        // and its context is HomeActivity.
        this.listener = requireParentFragment() as SearchFragment
        this.homeActivity = this.mContext as HomeActivity
        parentVm =
            ViewModelProvider(requireParentFragment())[SearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            clSearchCategoryParent.setMargins(
                0,
                getFragmentDimension(R.dimen.margin_75, this@CategorySearchFragment),
                0,
                0
            )
            tvCategorySearchTitle.gone()
            rvCategorySearchCategoryRecycler.gone()
            rvCategorySearchCategoryRecycler.setMarginsOptional(top = 0)
            // Both observers follow the view lifecycle and are not called before it starts, so
            // resultsAdapter, which is assigned below, is set by the time either runs.
            parentVm.searchResultLiveData.observe(viewLifecycleOwner) { results ->
                handleAction(results as ArrayList<SearchAdapterData>)
            }
            parentVm.playlistLiveData.observe(viewLifecycleOwner) { result ->
                handleResult(result as String)
            }
            // Every tap saves the search as a recent one before it opens or plays its item.
            resultsAdapter = SearchCarouselAdapter(
                mContext,
                { search, fragment ->
                    parentVm.insertSearchDataLocally(mContext, false, search)
                    homeActivity.addFragmentWithTag(fragment, "profileFragmentTag")
                },
                { audioData, search -> listener.openEpisode(audioData, search, ActionAfterDetail.GO_TO_DETAIL) },
                { audioData, search -> listener.openEpisode(audioData, search, ActionAfterDetail.PLAY) },
                { contentId, search ->
                    parentVm.insertSearchDataLocally(mContext, false, search)
                    listener.onTrendingTagClicked(contentId)
                },
                PlayRequestHandler(this@CategorySearchFragment),
                { type ->
                    parentVm.contentLiveData.value =
                        ViewAllSearchData(type, null, listener.binding.etSearchSearchBox.getTrimmedText())
                }
            )

            // The item count changes with every result update, so the list is not treated as
            // fixed-size.
            rvCategorySearchResults.setHasFixedSize(false)
            rvCategorySearchResults.layoutManager = LinearLayoutManager(mContext)
            rvCategorySearchResults.adapter = resultsAdapter
            // Clears any old items and shows the spinner until the first result list or status
            // message arrives, and either handler hides it again.
            resetResults()
        }
    }

    private fun handleAction(results: ArrayList<SearchAdapterData>) {
        binding.lavCategorySearchProgress.gone()
        resultsAdapter.updateItems(results)
    }

    fun resetResults() {
        with(binding) {
            tvCategorySearchMessage.gone()
            lavCategorySearchProgress.visible()
            resultsAdapter.updateItems(arrayListOf<SearchAdapterData>())
        }
    }
}
