/*
 * Shows one episode of a show: banner, title, about text, a play button and the show's cast list.
 * onAttach reads the arguments into an EpisodeDetailViewModel, so it must run before onViewCreated
 * reads any of that view model's lateinit fields. onViewCreated then fills the views, registers
 * observers on the view model's cast and message data and on PublishedContentUtils'
 * songDataClicked, and starts the cast load.
 */
package app.episodes

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.session.MediaController
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.ContinueListeningAdapter
import app.core.loadRoundedImage
import app.core.setOnClickAction
import app.databinding.EpisodeDetailBinding
import app.databinding.PosterItemBinding
import app.dialogs.BusyDialog
import app.launch.viewModel
import app.midenex.PublishedContentUtils
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.ui.home.HomeActivity

/**
 * One episode of a show: banner, title, about and play, with the show's cast below. Opened with
 * data (the episode), arg1 (the show) and title; must be attached to a HomeActivity.
 */
class EpisodeDetailFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var detailVm: EpisodeDetailViewModel
    /**
     * Inflated on first access only, so every onCreateView call returns this same root view.
     */
    val binding by lazy { EpisodeDetailBinding.inflate(layoutInflater) }
    val castAdapter = CastAdapter()
    /**
     * This is a Lazy, not a delegate: the PublishedContentUtils is created when .value is first
     * read in onViewCreated.
     */
    val castViewModel = lazy { PublishedContentUtils() }
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    var currentAudioData: AudioData? = null
    /** The song id the player last reported. */
    var sourceTitle: String? = null
    private var loadingDialog: BusyDialog? = null

    /**
     * Read through the activity on each access, so it needs onAttach to have run; it is null when
     * the activity holds no controller.
     */
    val mediaController: MediaController?
        get() = parentActivity.mediaController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException if the host is any activity other than HomeActivity.
        parentActivity = context as HomeActivity
        detailVm = viewModel(EpisodeDetailViewModel())
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        detailVm.loadFromBundle(requireArguments())
        currentAudioData = detailVm.audioData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // The episode's medium banner is used when it is set, and the show's otherwise; with
            // neither, null is passed on.
            mContext.loadRoundedImage(detailVm.audioData.bannerSquare?.md ?: detailVm.seriesData.bannerSquare?.md, ivEpisodeDetailBanner, false)
            tvEpisodeDetailTitle.text = detailVm.audioData.name
            tvEpisodeDetailAbout.text = detailVm.audioData.about
            // A new DetailPlayObserver is built on each click and invoked with the episode's song
            // id.
            ibEpisodeDetailPlay.setOnClickAction { DetailPlayObserver(this@EpisodeDetailFragment, 1)(detailVm.audioData.songId) }
            rvEpisodeDetailCast.adapter = castAdapter
        }
        detailVm.castList.observe(viewLifecycleOwner, DetailUpdateObserver(this, 0))
        detailVm.castMessage.observe(viewLifecycleOwner, DetailTextObserver(this, 0))
        detailVm.errorMessage.observe(viewLifecycleOwner, DetailTextObserver(this, 1))
        castViewModel.value.songDataClicked.observe(viewLifecycleOwner, DetailUpdateObserver(this, 2))
        // Runs once at setup with the controller's current media id, which is null when there is
        // no controller or no current item.
        DetailTextObserver(this, 2)(mediaController?.currentMediaItem?.mediaId)
        // Started after every observer is registered, so the cast result and the messages already
        // have listeners tied to viewLifecycleOwner.
        detailVm.loadCast(mContext)
    }

    @JvmName("bindingOf")
    fun getBinding() = binding

    fun updatePlayButton(isPlaying: Boolean) {
        binding.ibEpisodeDetailPlay.setImageResource(if (isPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled)
    }

    fun showLoadingDialog() {
        // The dialog is built on the first call and reused by later calls.
        if (loadingDialog == null) loadingDialog = BusyDialog(requireActivity(), null)
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        // A null dialog makes the check false, so this does nothing before the first show.
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
    }

    /** The show's cast: avatar and name per row. */
    class CastAdapter : RecyclerView.Adapter<ContinueListeningAdapter.ShowViewHolder>() {
        val items = ArrayList<DetailCommentAdapterData>()

        /**
         * Replaces the whole list and rebinds every row; an empty list clears the cast.
         */
        fun submitList(list: List<DetailCommentAdapterData>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ContinueListeningAdapter.ShowViewHolder(PosterItemBinding.inflate(LayoutInflater.from(parent.context), parent))

        override fun onBindViewHolder(holder: ContinueListeningAdapter.ShowViewHolder, position: Int) {
            val user = items[position].user
            with(holder.binding) {
                rootView.context.loadRoundedImage(user.avatar, avatarImage, true)
                videoCount.text = user.getFullName(rootView.context)
                badgeIcon.visibility = View.GONE
            }
        }
    }
}
