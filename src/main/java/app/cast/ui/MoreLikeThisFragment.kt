/*
 * Shows a vertical list of content related to a genre and id passed in the arguments "data" and
 * "id", inside a host that must be HomeActivity. onViewCreated registers observers on the view
 * model's LiveData, sets up the list, then starts a fetch whose callbacks write the result or the
 * error back into that LiveData. The observers then fill the adapter or swap the progress
 * indicator for a message. onResume sets the footer's bottom padding according to whether the host
 * is streaming.
 */
package app.cast.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.LibraryContentAdapter
import app.api.service.NetworkUtils.isNetworkConnected
import app.core.AppSession
import app.core.ContentSource
import app.core.Logger2
import app.core.getFragmentDimension
import app.core.gone
import app.core.setMarginsOptional
import app.core.show
import app.databinding.ShareListBinding
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.home.menuFragments.shows.viewModels.MoreLikeThisViewModel

class MoreLikeThisFragment : Fragment() {

    private lateinit var mContext: Context
    private lateinit var parentActivity: HomeActivity
    private lateinit var moreLikeThisAdapter: LibraryContentAdapter
    private lateinit var vm: MoreLikeThisViewModel

    private val binding by lazy { ShareListBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException when the fragment is attached to any other activity,
        // and updatePadding relies on this reference.
        parentActivity = mContext as HomeActivity
        vm = viewModel(MoreLikeThisViewModel())
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updatePadding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These observers run before moreLikeThisAdapter is assigned below. This works because
        // LiveData only dispatches once the view lifecycle is at least started, which is after
        // onViewCreated returns.
        AppSession.premiumUserPush.observe(this.viewLifecycleOwner, {
            moreLikeThisAdapter.notifyDataSetChanged()
        })

        vm.moreLikeThisResponse.observe(viewLifecycleOwner, {
            // Only a pair whose first flag is true is shown; the fetch callback always sets it to
            // true.
            if (it.first) {
                moreLikeThisAdapter.submitList(it.second?.data?.list)
            }
        })

        // The error path ends the loading state, so progress is hidden before the message is
        // shown.
        vm.errorMessage.observe(viewLifecycleOwner, { message ->
            binding.lavRecyclerProgress.gone()
            binding.tvRecyclerMessage.text = message
            binding.tvRecyclerMessage.show()
        })

        val sideMargin = getFragmentDimension(R.dimen.component8dp, this)
        val topMargin = getFragmentDimension(R.dimen.component16dp, this)
        binding.list.setMarginsOptional(sideMargin, topMargin, sideMargin, 0)

        moreLikeThisAdapter = LibraryContentAdapter(mContext, getString(R.string.more_like_this), ContentSource.MIDDLE_PAGE) { position, content, _, _, titleText, genreName, adapterPosition ->
        }

        binding.list.setHasFixedSize(false)
        binding.list.layoutManager = LinearLayoutManager(mContext)
        binding.list.adapter = moreLikeThisAdapter


        val safeArgs = arguments

        if (safeArgs != null) {
            val genre = safeArgs.getString("data")
            if (genre != null) {
                vm.contentGenre = genre
                // A missing id becomes an empty string rather than null.
                val id = safeArgs.getString("id", "")
                vm.contentId = id
                with(getBinding()) {
                    this.lavRecyclerProgress.show()
                    this.tvRecyclerMessage.gone()
                }

                // Each branch returns, so the "no data" message below is skipped whenever a genre
                // is present, whether online or offline.
                if (mContext.isNetworkConnected()) {
                    vm.contentApiLive.fetch(mContext, vm.contentGenre, vm.contentId,
                            { response ->
                                vm.moreLikeThisResponse.value = true to response
                            }, { error ->
                        vm.errorMessage.value = error
                    }); return
                }
                // Goes through the errorMessage observer so the offline case hides progress
                // exactly like a failed request.
                vm.errorMessage.value = mContext.getString(R.string.no_internet_msg); return

            }
        }

        // Reached only when there are no arguments or no "data" genre; progress is never shown on
        // this path.
        val noDataText = getString(R.string.no_data_available)
        binding.tvRecyclerMessage.text = noDataText; binding.tvRecyclerMessage.show()

    }

    fun updatePadding() {
        // Re-evaluated on every resume, so the padding follows a player that started or stopped
        // while the fragment was paused.
        val footerSize: Int = if (parentActivity.isStreamingNow()) {
            resources.getDimensionPixelSize(R.dimen.footer_player_height_padding)
        } else {
            resources.getDimensionPixelSize(R.dimen.footer_no_player_height_padding)
        }
        Logger2.log("APPLY PADDING TO EPISODES FRAGMENT $footerSize", "PADDING")
        binding.footer.setPadding(0, 0, 0, footerSize)
    }

    /* ----------------------------------------------- Binding's ----------------------------------------------- */
    @JvmName("bindingOf")
    fun getBinding(): ShareListBinding {
        return binding
    }
}
