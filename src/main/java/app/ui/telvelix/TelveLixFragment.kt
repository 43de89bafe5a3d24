/*
 * Shows a ViewPager2 of short audio items whose pages come from a shared view model. Each
 * TelveLixPlayModel posted to stateEvents is passed to the pager adapter by an observer. The first
 * model is read from the "data" Parcelable in the arguments, which also sets the view model's
 * paging key and firstLoad flag. Later pages are fetched by TelveLixPageChangeListener, which
 * reads this fragment's lateinit fields, so they must be set before it fires.
 */
package app.ui.telvelix

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.R
import com.network.eight.model.TelveLixPlayModel
import com.network.eight.ui.home.HomeActivity
import app.adapters2.TelveLixPagerAdapter
import app.adapters2.SpacingItemDecoration
import app.telvelix.ShortsViewModel as AudioShortsViewModel
import app.databinding.OnboardingBinding
import app.core.ApiConfig
import app.core.Logger2
import app.core.setOnClickAction
import app.launch.viewModel

class TelveLixFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var homeActivity: HomeActivity
    lateinit var shortsVm: AudioShortsViewModel
    lateinit var shortsAdapter: TelveLixPagerAdapter
    val binding by lazy {
        OnboardingBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host must be a HomeActivity, or this cast throws ClassCastException.
        homeActivity = mContext as HomeActivity
        shortsVm = viewModel(AudioShortsViewModel()) as AudioShortsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TelveLixFragment@binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null model or null list is ignored, so the adapter keeps its current items.
        shortsVm.stateEvents.observe(viewLifecycleOwner) { playModel ->
            playModel?.list?.run {
                shortsAdapter.setList(this)
            }
        }
        shortsVm.errorEvents.observe(viewLifecycleOwner) { }
        shortsVm.loadingEvents.observe(viewLifecycleOwner) { }
        // Created before the first delivery: LiveData calls observers only once the view lifecycle
        // is started, after onViewCreated returns.
        shortsAdapter = TelveLixPagerAdapter(this)
        binding.pager.run {
            try {
                // ViewPager2's first child is its internal RecyclerView; any failure in this block
                // is logged and the adapter is still attached.
                val recyclerView = getChildAt(0) as RecyclerView
                recyclerView.resources.getDimensionPixelOffset(R.dimen.card_half_offset)
                recyclerView.setPadding(0, 0, 0, 400)
                recyclerView.clipToPadding = false
                // The retained pager view keeps its decoration and page listener across view
                // recreations, so they are added only once.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        SpacingItemDecoration(
                            recyclerView.resources.getDimensionPixelOffset(R.dimen.margin_extra)
                        )
                    )
                    registerOnPageChangeCallback(TelveLixPageChangeListener(this@TelveLixFragment))
                }
            } catch (e: Exception) {
                Logger2.logError(e)
            }
            adapter = shortsAdapter
        }
        binding.closeButton.setOnClickAction {
            requireActivity().onBackPressed()
        }

        shortsVm.stateEvents.apply {
            arguments?.run {
                // Android 13 and later use the typed getParcelable overload; older versions cast
                // safely, so a wrong type gives null.
                val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelable("data", TelveLixPlayModel::class.java)
                } else {
                    getParcelable("data") as? TelveLixPlayModel
                }
                data?.run {

                    shortsVm.lastEvaluatedKey = this.lastEvaluatedKey
                    // Only a full first page allows more fetching: if pageSize were 10, 10 items
                    // give true and 7 give false.
                    shortsVm.firstLoad = this.list.size >= ApiConfig.pageSize && true
                    value = this
                } ?: kotlin.run {
                    value = null
                }
            } ?: kotlin.run {
                value = null
            }
        }
    }
}
