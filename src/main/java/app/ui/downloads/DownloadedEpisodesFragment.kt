/*
 * Shows the downloaded episodes of one show, passed in the arguments as a ParentEntity under the
 * key "data", in a list. onAttach captures the context, the host HomeActivity and two view models,
 * which every later step relies on. onViewCreated builds the adapter, observes session-wide
 * LiveData and view-model data, starts loading episodes off the main thread and registers a
 * download listener that onDestroyView removes again. Loaded MyEpisodeDownloadsEntity rows are
 * copied into AudioData for the adapter, and current-song and progress updates redraw single rows
 * by song id. Selecting an episode hands it to playAudioContinuation.
 */
package app.ui.downloads

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaController
import androidx.recyclerview.widget.LinearLayoutManager
import app.action.PlaybackActionHandler
import app.adapters2.EpisodeAdapter
import app.core.AccessType
import app.core.AppSession
import app.core.Logger2
import app.core.setOnClickAction
import app.databinding.ItemsScreenBinding
import app.dialogs.BusyDialog2
import app.download.DownloadTracker
import app.download.DownloadUtil
import app.launch.viewModel
import com.network.eight.R
import com.network.eight.database.entity.MyEpisodeDownloadsEntity
import com.network.eight.database.entity.ParentEntity
import com.network.eight.model.AudioData
import com.network.eight.model.AudioProgressData
import com.network.eight.ui.home.HomeActivity
import viewmodels.DownloadedEpisodesLoader
import viewmodels.DownloadedEpisodesViewModel
import app.midenex.EpisodesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadedEpisodesFragment : Fragment() {
    /**
     * Held by the fragment rather than the view, so the same inflated hierarchy is returned each
     * time onCreateView runs.
     */
    private val binding: ItemsScreenBinding by lazy {
        ItemsScreenBinding.inflate(layoutInflater)
    }
    /**
     * Reads mContext, so it must not be touched before onAttach has run.
     */
    internal val downloadManager: DownloadTracker by lazy { DownloadUtil.getDownloadTracker(mContext) }
    internal lateinit var mContext: Context
    internal lateinit var parentActivity: HomeActivity
    internal lateinit var episodeAdapter: EpisodeAdapter

    var loadingDialog: BusyDialog2? = null
    var cachedId: String? = null
    var mediaController: MediaController? = null

    internal lateinit var downloadedEpsVm: DownloadedEpisodesViewModel
    internal lateinit var episodeVm: EpisodesViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws unless the host is a HomeActivity.
        parentActivity = context as HomeActivity
        downloadedEpsVm = viewModel(DownloadedEpisodesViewModel()) as DownloadedEpisodesViewModel
        episodeVm = viewModel(EpisodesViewModel()) as EpisodesViewModel
        parentActivity.mediaController?.let { mediaController = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            // On API 33 and later the typed overload is used; on older versions a value of another
            // Parcelable type becomes null through the safe cast.
            val parentEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("data", ParentEntity::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("data") as? ParentEntity
            }
            // A missing or wrong-typed entity leaves whatever parentEntity the view model already
            // holds.
            if (parentEntity != null) {
                downloadedEpsVm.parentEntity = parentEntity
            }

            binding.emptyText.text = downloadedEpsVm.albumTitle()

            episodeAdapter = EpisodeAdapter(
                mContext = mContext,
                downloadTracker = downloadManager,
                userTier = AccessType.fromValue(downloadedEpsVm.parentEntity?.accessType),
                playEpisode = { audioList, index -> PlaybackActionHandler(this, 6)(audioList, index) },
                onEpisodeAction = null,
                onLockedClick = null,
                onPlaylistAction = null,
                onAudioSelected = { audioData -> lifecycleScope.launch { playAudioContinuation(audioData) } },
                onTagAction = null
            )

            binding.itemsList.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(mContext)
                adapter = episodeAdapter
            }

            binding.ibDownloadedEpisodesBackIcon.setOnClickAction { parentActivity.toggleFragmentContainer(false) }
            // The premium value itself is ignored; each emission only recomputes the bottom
            // padding from whether the mini player is visible.
            AppSession.premiumFlag.observe(viewLifecycleOwner) {
                val bottomPadding = if (parentActivity.isMiniPlayerVisible()) {
                    resources.getDimensionPixelSize(R.dimen.mini_player_bottom_padding)
                } else {
                    0
                }
                binding.contentLayout.setPadding(0, 0, 0, bottomPadding)
            }
            AppSession.stringLive.observe(viewLifecycleOwner) { onStringLive(it) }
            AppSession.optionFlow.observe(viewLifecycleOwner) { subscriptionFlow(it) }
            downloadedEpsVm.downloadedEpisodes.observe(viewLifecycleOwner) { downloadedEpisodes(it) }
            episodeVm.downloadLimitLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    parentActivity.toggleFragmentContainer(false)
                }
            }
            // Loading runs on the IO dispatcher in the view model's scope, so it continues across
            // view recreation; without an id the list is set to null, which downloadedEpisodes
            // turns into an empty list.
            downloadedEpsVm.parentEntity?.id?.let {
                downloadedEpsVm.viewModelScope.launch(Dispatchers.IO) {
                    DownloadedEpisodesLoader(mContext, it, downloadedEpsVm).load(this)
                }
            } ?: run { downloadedEpsVm.downloadedEpisodes.value = null }
            // Paired with the removal in onDestroyView so the tracker does not keep a listener for
            // a destroyed view.
            downloadManager.listeners.add(downloadListener)
        } else {
            // Without arguments nothing is set up; the callback closes the fragment container.
            Logger2.showMessage(
                mContext,
                getString(R.string.error_loading_details),
                { parentActivity.toggleFragmentContainer(false) }
            )
        }
    }

    override fun onDestroyView() {
        downloadManager.listeners.remove(downloadListener)
        // Detaching the adapter lets the list drop its references to the adapter before the view
        // is destroyed.
        binding.itemsList.adapter = null
        super.onDestroyView()
    }

    /** The playing song's id: its row is redrawn, and a tap on it toggles playback. */
    private fun onStringLive(songId: String) {
        cachedId = songId
        episodeAdapter.refreshItemBySongId(songId)
    }

    /** A (songId, seconds listened) progress update redraws that episode's row. */
    private fun subscriptionFlow(value: Any) {
        // Anything that is not a Pair is ignored; the second element must be an Int, or the cast
        // on the next lines throws.
        val (songId, progress) = value as? Pair<*, *> ?: return
        // Only the first item with a matching song id is updated; ids not in the list are ignored.
        episodeAdapter.items.firstOrNull { it.songId == songId }?.let {
            // Creates progress data when the item has none, then mutates the item in place, so the
            // row has to be redrawn explicitly.
            it.audioProgressData = (it.audioProgressData ?: AudioProgressData()).apply { listenedDuration = progress as Int }
            episodeAdapter.refreshItemBySongId(it.songId)
        }
    }

    /** Shows the show's downloaded episodes, stored as EpisodeEntity, as the adapter's AudioData. */
    private fun downloadedEpisodes(episodes: ArrayList<MyEpisodeDownloadsEntity>?) {
        // A null list becomes empty, e.g. null gives an empty adapter while three entities give
        // three AudioData items.
        episodeAdapter.submitList(ArrayList(episodes.orEmpty().map { entity ->
            entity.episodeData.run {
                AudioData(songId = songId, name = name, about = about, serialNumber = serialNumber, banner2 = banner2,
                    bannerSquare = bannerSquare, audio = audio, streams = streams, duration = duration, likes = likes,
                    releaseDate = releaseDate, mood = mood, genre = genre, isGuest = isGuest, secondaryGenre = secondaryGenre,
                    audioProgressData = audioProgressData, isLiked = isLiked, parentType = parentType, downloadStatus = downloadStatus)
            }
        }), true)
    }

    /**
     * Only removals matter here: a removal dismisses the loading dialog if one is showing.
     */
    private val downloadListener = object : DownloadTracker.Listener {
        override fun onDownloadsChanged(uri: Uri?, downloadState: Int) {}

        override fun onDownloadRemoved(uri: Uri?, downloadState: Int) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }
}
