/*
 * Shows a paged list of episodes for the item held by the parent fragment's shared view model.
 * Rows are fetched through a fragment-scoped view model. loadEpisodes clears the list and starts a
 * fetch, and the observers append each page and refresh the info panel. Adapter callbacks send row
 * actions to playback, the detail screen, subscription, download or deletion. onAttach must run
 * first, since it fills the lateinit fields everything else reads; the receiver and player
 * listener added with the view are removed in onDestroyView.
 */
package app.episodes

import app.adapters2.EpisodeAdapter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.broadcasts.BroadcastReceiverWrapper
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.ui.home.HomeActivity
import app.databinding.ShareListBinding
import app.detail.PublishedItemViewModel
import app.download.DownloadTracker
import app.download.DownloadUtil
import app.launch.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.AppSession
import app.core.AccessType
import app.core.Logger2
import app.core.SortOrder
import app.core.getFragmentDimension
import app.core.gone
import app.core.PermissionUtils.hasNotificationPermission
import app.core.FragmentUtils.registerReceiver
import app.core.setMarginsOptional
import app.core.setOnClickAction
import app.core.show
import app.midenex.EpisodesViewModel
import com.network.eight.model.isUserPremium
import timeparser.DispatchLambda

class EpisodesFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var episodeAdapter: EpisodeAdapter
    lateinit var parentInfoVm: PublishedItemViewModel
    lateinit var episodeVm: EpisodesViewModel
    var isFirstLoad: Boolean = false
    var mediaController: MediaController? = null
    private var playerListener: Player.Listener? = null

    /**
     * Inflated on first access and kept for the fragment's lifetime, so a recreated view gets this
     * same root back.
     */
    private val binding: ShareListBinding by lazy { ShareListBinding.inflate(layoutInflater) }
    /**
     * Built from mContext, so it must not be read before onAttach.
     */
    private val imageLoaderLazy by lazy { DownloadUtil.getDownloadTracker(mContext) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException unless the host activity is a HomeActivity.
        parentActivity = mContext as HomeActivity
        // Scoped to the parent fragment, so the item and sort events are shared with it;
        // requireParentFragment throws if this fragment is not nested.
        parentInfoVm = ViewModelProvider(requireParentFragment()).get(PublishedItemViewModel::class.java)
        episodeVm = viewModel(EpisodesViewModel())
        // Captured only at attach time; if the activity has no controller yet, no player listener
        // is added in onViewCreated.
        parentActivity.mediaController?.let { mediaController = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with the unregister in onDestroyView, so each view registers once for the
        // userLoggedIn action.
        connectivityReceiver.registerReceiver(mContext, arrayOf("userLoggedIn"))
        return binding.root
    }

    /**
     * Any matching broadcast reloads from the first page in the current sort order.
     */
    val connectivityReceiver = BroadcastReceiverWrapper(onReceive = {
        loadEpisodes(false, getSortOrder())
    })

    override fun onDestroyView() {
        mContext.unregisterReceiver(connectivityReceiver)
        // Removed before clearing the reference so the controller stops calling into a destroyed
        // view.
        playerListener?.let { mediaController?.removeListener(it) }
        playerListener = null
        binding.list.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Streaming state may have changed while the fragment was paused, so the footer padding is
        // recomputed on every resume.
        updatePadding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppSession.premiumFlag.observe(viewLifecycleOwner) {
            updatePadding()
        }
        // The event value is the sort order (see getSortOrder); a new order starts again from the
        // first page.
        parentInfoVm.snackbarEvent.value.observe(viewLifecycleOwner) {
            loadEpisodes(false, getSortOrder())
        }
        // Each page goes below the rows shown (a loading footer gives way to it); a page that came
        // twice is shown once.
        episodeVm.episodesLiveData.observe(viewLifecycleOwner) {
            binding.lavRecyclerProgress.gone()
            isFirstLoad = false
            val rows = episodeAdapter.items.filter { row -> row.songId != "" } + it.items
            // For example, rows [A, B, footer] and a page [B, C] give [A, B, B, C]; distinctBy
            // keeps the first B, leaving [A, B, C].
            episodeAdapter.submitList(ArrayList(rows.distinctBy { row -> row.songId }), false)
            // Called after each page so the extra-info block follows hasMoreItems.
            bindPublishedContentInfo()
        }
        // On failure, rows already shown stay; only the spinner and loading footer are removed.
        episodeVm.errorLiveData.observe(viewLifecycleOwner) {
            binding.lavRecyclerProgress.gone()
            episodeAdapter.setLoadingFooter(false)
            bindPublishedContentInfo()
        }

        // The observers above run only once the view lifecycle is started, after this method
        // returns, so they see the adapter assigned here.
        episodeAdapter = EpisodeAdapter(
            mContext,
            imageLoader,
            parentInfoVm.item?.contentAccessType,
            { list, position -> play(list, position) },
            { episodeData: AudioData, _: Int ->
                try {
                    val detailFragment = EpisodeDetailFragment()
                    detailFragment.arguments = Bundle().apply {
                        putParcelable("data", episodeData)
                        // The !! throws if the parent item is null; the catch below logs it and
                        // the tap does nothing.
                        putParcelable("arg1", parentInfoVm.item!!)
                        putString("title", parentInfoVm.getTitle())
                    }
                    parentActivity.addFragmentWithTag(detailFragment, "episodeDetailFragmentTag")
                } catch (ex: Exception) {
                    Logger2.logError(ex)
                }
            },
            // Locked episodes and downloads of non-premium users lead to the subscription screen.
            { _, _ -> parentActivity.launchSubscription() },
            { _, _ -> parentActivity.launchSubscription() },
            { episodeData: AudioData ->
                CoroutineScope(Dispatchers.IO).launch {
                    EpisodeDownloadAction(this@EpisodesFragment, episodeData).run()
                }
            },
            { episodeId: String, audio: String ->
                if (mediaController?.playbackState == Player.STATE_READY && mediaController?.currentMediaItem?.mediaMetadata?.extras?.getString("mediaParentId") == parentInfoVm.getId()) {
                    Logger2.showToast(Toast.LENGTH_SHORT, getString(R.string.episode_currently_playing), mContext)
                } else {
                    // remove this audio's download through the download manager
                    imageLoader.downloadManager.removeDownload(audio)
                    // Nothing is deleted from the view model's side when the parent item is null.
                    parentInfoVm.item?.let { item ->
                        episodeVm.deleteEpisodesAndSeriesIfEmpty(mContext, item.id, episodeId)
                    }
                }
            })

        binding.list.apply {
            setHasFixedSize(false)
            val horizontalMargin = getFragmentDimension(R.dimen.dp_von, this@EpisodesFragment)
            setMarginsOptional(left = horizontalMargin, right = horizontalMargin)
            layoutManager = LinearLayoutManager(mContext)
            // Lets an enclosing scroll container drive scrolling instead of the list.
            isNestedScrollingEnabled = false
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = episodeAdapter
        }

        loadEpisodes(false, getSortOrder())
        binding.btPublishedContentInfoNotifyMe.setOnClickAction {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions just
            // hide the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (hasNotificationPermission(mContext)) {
                    binding.btPublishedContentInfoNotifyMe.gone()
                    // permission already granted
                } else {
                    // requestPermission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            } else {
                // no need to ask
                binding.btPublishedContentInfoNotifyMe.gone()
            }
        }

        mediaController?.let { playerListener = EpisodePlayerListener(it, this).also { l -> it.addListener(l) } }
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which this property
     * initializer satisfies; on denial, the app notification settings screen is opened instead.
     */
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                binding.btPublishedContentInfoNotifyMe.gone()
            } else {
                try {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, parentActivity.packageName)
                        // NEW_TASK lets the settings screen start from any context the launcher
                        // uses.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    activityLauncher.launch(intent)
                } catch (e: java.lang.Exception) {
                    Logger2.logError(e)
                }
            }
        }

    /**
     * Runs on return from settings and re-checks the permission; if it is still denied, the button
     * stays visible.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (hasNotificationPermission(mContext)) {
            binding.btPublishedContentInfoNotifyMe.gone()
            // permission already granted
        }
    }

    private fun play(list: ArrayList<AudioData>, position: Int) {
        // Non-premium users reach only free shows and guest episodes (the adapter's queue);
        // anything else goes to subscription.
        if (isUserPremium() || parentInfoVm.item?.contentAccessType == AccessType.FREE || list[position].isGuest == true) {
            DispatchLambda(this, 7).invoke(list, position)
        } else {
            parentActivity.launchSubscription()
        }
    }

    fun updatePadding() {
        // The streaming case uses the taller bottom dimension.
        val bottom = when {
            parentActivity.isStreamingNow() -> R.dimen.dp_146
            else -> R.dimen.dp_48
        }
        val paddingBottom = resources.getDimensionPixelSize(bottom)
        Logger2.log("APPLY PADDING TO EPISODES FRAGMENT $paddingBottom", "PADDING")
        binding.footer.setPadding(0, 0, 0, paddingBottom)
    }

    /**
     * With showLotti false, the list is emptied, the paging key is nulled and hasMoreItems is
     * reset to true, so the fetch starts at page one. With true, rows and key are kept and the
     * next page is requested. Every call shown passes false.
     */
    fun loadEpisodes(showLotti: Boolean, filterOrder: SortOrder) {
        try {
            if (showLotti.not()) {
                binding.lavRecyclerProgress.show()
                binding.tvRecyclerMessage.gone()

                episodeAdapter.submitList(arrayListOf(), false)
                episodeVm.lastEvaluatedKey = null
                episodeVm.hasMoreItems = true
            }
            // If getId() is null, the !! throws and the catch logs it; the spinner shown above is
            // then left visible.
            episodeVm.fetchEpisodes(mContext, parentInfoVm.getId()!!, parentInfoVm.getContentType().name, filterOrder)
        } catch (ex: Exception) {
            Logger2.logError(ex)
        }
    }

    fun bindPublishedContentInfo() {
        with(binding) {
            // The panel is updated only when the item has extras; otherwise every view keeps its
            // current state.
            parentInfoVm.item?.extras?.let { detailInfo ->
                subtitle.text = detailInfo.title
                emptyText.text = detailInfo.about
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (hasNotificationPermission(mContext)) {
                        binding.btPublishedContentInfoNotifyMe.gone()
                        // permission already granted
                    } else {
                        binding.btPublishedContentInfoNotifyMe.show()
                    }
                } else {
                    // no need to ask
                    binding.btPublishedContentInfoNotifyMe.gone()
                }
                // The extra-info block appears only after the last page, once hasMoreItems is
                // false.
                if (episodeVm.hasMoreItems) clRecyclerExtraInfo.gone() else clRecyclerExtraInfo.show()
            }
        }
    }

    val imageLoader: DownloadTracker
        get() = imageLoaderLazy

    fun getSortOrder(): SortOrder {
        // The outer value is the LiveData and the inner value its current content; null or a
        // non-SortOrder value falls back to ASC.
        return parentInfoVm.snackbarEvent.value.value as? SortOrder ?: SortOrder.ASC
    }
}
