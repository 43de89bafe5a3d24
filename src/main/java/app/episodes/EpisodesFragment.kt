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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.session.k_2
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
import factory.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.AppSession
import app.core.Logger2
import app.core.SortOrder
import utils.getDimen
import app.core.gone
import app.core.PermissionUtils.hasNotificationPermission
import utils.registerActions
import utils.setMarginsOptional
import app.core.setOnClickAction
import app.core.show
import viewModels.EpisodesViewModel

class EpisodesFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var episodeAdapter: EpisodeAdapter
    lateinit var parentInfoVm: PublishedItemViewModel
    lateinit var episodeVm: EpisodesViewModel
    var isFirstLoad: Boolean = false
    var mediaController: k_2? = null

    /**
     * Inflated once per fragment instance, so a recreated view returns the same root and widgets
     * as before.
     */
    private val binding: ShareListBinding by lazy { ShareListBinding.inflate(layoutInflater) }
    /**
     * Lazy because mContext is only set in onAttach; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private val imageLoaderLazy by lazy { DownloadUtil.getDownloadTracker(mContext) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host activity must be a HomeActivity, or this cast throws ClassCastException.
        parentActivity = mContext as HomeActivity
        // Scoped to the parent fragment, so this is the same instance the parent uses; throws
        // IllegalStateException if the fragment is not nested in another fragment.
        parentInfoVm = ViewModelProvider(requireParentFragment()).get(PublishedItemViewModel::class)
        episodeVm = viewModel(EpisodesViewModel()) as EpisodesViewModel
        // Captured only at attach; if it is null then, play does nothing and no player listener is
        // added.
        parentActivity.mediaController?.let { mediaController = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with the unregister in onDestroyView; every view creation registers once, every
        // view destruction unregisters once.
        connectivityReceiver.registerActions(mContext, "userLoggedIn")
        return binding.root
    }

    val connectivityReceiver = BroadcastReceiverWrapper(onReceive = {
        loadEpisodes(false, getSortOrder())
    })

    override fun onDestroyView() {
        // Unregistered before super so mContext is still the attached context.
        mContext.unregisterReceiver(connectivityReceiver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        updatePadding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppSession.getPremiumFlag().observe(viewLifecycleOwner) {
            updatePadding()
        }
        // The event value is the sort order (see getSortOrder); true keeps the current list and
        // paging state.
        parentInfoVm.snackbarEvent.observe(viewLifecycleOwner) {
            loadEpisodes(true, getSortOrder())
        }
        episodeVm.episodesLiveData.observe(viewLifecycleOwner) {
            bindPublishedContentInfo()
        }
        episodeVm.errorLiveData.observe(viewLifecycleOwner) {
            bindPublishedContentInfo()
        }

        episodeAdapter = EpisodeAdapter(
            mContext,
            imageLoader,
            parentInfoVm.item?.getContentAccessType(),
            ::updatePadding,
            { episodeData: AudioData, _: Int ->
                try {
                    val detailFragment = EpisodeDetailFragment()
                    detailFragment.arguments = Bundle().apply {
                        putParcelable("data", episodeData)
                        // A null item throws here; the catch below logs it and no detail screen
                        // opens.
                        putParcelable("arg1", parentInfoVm.item!!)
                        putString("title", parentInfoVm.title)
                    }
                    parentActivity.showFragment(detailFragment, "episodeDetailFragmentTag")
                } catch (ex: Exception) {
                    Logger2.logError(ex)
                }
            },
            { audioId, source -> play(audioId, source) },
            ::playExternal,
            { episodeData: AudioData ->
                CoroutineScope(Dispatchers.IO).launch {
                    imageLoader.startDownload(mContext, episodeData)
                }
            },
            { episodeId: String, audio: String ->
                if (mediaController?.c() == Player.STATE_READY && mediaController?.Q0()?.d?.I?.getString("mediaParentId") == parentInfoVm.id) {
                    Logger2.showToast(0, getString(R.string.episode_currently_playing), mContext)
                } else {
                    // queue a message for this audio on the download manager's handler
                    val downloadManager = imageLoader.downloadManager
                    // The counter is raised before the message is posted, so it already includes
                    // it when the handler runs.
                    downloadManager.pendingMessages++
                    downloadManager.internalHandler.obtainMessage(8, audio).sendToTarget()
                    // With no item the message is still sent, but nothing is deleted through the
                    // view model.
                    parentInfoVm.item?.let { item ->
                        episodeVm.deleteEpisodesAndSeriesIfEmpty(mContext, item.id, episodeId)
                    }
                }
            })

        binding.list.apply {
            setHasFixedSize(false)
            val horizontalMargin = getDimen(R.dimen.dp_von, this@EpisodesFragment)
            setMarginsOptional(left = horizontalMargin, right = horizontalMargin)
            layoutManager = LinearLayoutManager(mContext)
            isNestedScrollingEnabled = false
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = episodeAdapter
        }

        // false clears the list and resets lastEvaluatedKey and hasMoreItems, so fetching starts
        // from the first page.
        loadEpisodes(false, getSortOrder())
        binding.btPublishedContentInfoNotifyMe.setOnClickAction {
            // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, the button
            // is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (hasNotificationPermission(this, mContext)) {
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

        mediaController?.let { it.P(EpisodePlayerListener(it, this)) }
    }

    /**
     * Activity result launchers must be registered before the fragment is created, hence a
     * property initializer.
     */
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                binding.btPublishedContentInfoNotifyMe.gone()
            } else {
                // On denial, app notification settings are opened; activityLauncher rechecks the
                // permission on return.
                try {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, parentActivity.packageName)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    activityLauncher.launch(intent)
                } catch (e: java.lang.Exception) {
                    Logger2.logError(e)
                }
            }
        }

    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (hasNotificationPermission(this, mContext)) {
            binding.btPublishedContentInfoNotifyMe.gone()
            // permission already granted
        }
    }

    private fun play(audioId: String, source: String) {
        // Non-subscribers go to subscription; subscribers with no item or controller get nothing.
        if (AppSession.isSubscribed()) {
            parentInfoVm.item?.let { contentItem ->
                mediaController?.let { controller ->
                    val bundleData = Bundle().apply {
                        putString(BUNDLE_AUDIO_ID, audioId)
                        putString(BUNDLE_PLAY_SOURCE, source)
                    }
                    eightPlayer.setArrayMediaItems(controller, contentItem.extras?.playlist, contentItem, contentItem.getResumePosition(), resId = R.drawable.ic_element, bundleData = bundleData)
                    // Toast only when there is a saved position to resume from.
                    if (contentItem.getResumePosition() > 0) {
                        Logger2.showToast(0, String.format(getString(R.string.toast_start_from), contentItem.getParsedResumePosition(false)), parentActivity)
                    }
                }
            }
        } else {
            parentActivity.launchSubscription()
        }
    }

    private fun playExternal(videoUrl: String, audioId: String) {
        parentActivity.playExternal(mediaController, videoUrl, parentInfoVm.item, audioId)
    }

    /**
     * Called from onResume, on premium flag changes and from the adapter.
     */
    fun updatePadding() {
        val bottom = when {
            parentActivity.isStreamingActive() -> R.dimen.dp_146
            else -> R.dimen.dp_48
        }
        val paddingBottom = resources.getDimensionPixelSize(bottom)
        Logger2.log("APPLY PADDING TO EPISODES FRAGMENT $paddingBottom", "PADDING")
        binding.footer.setPadding(0, 0, 0, paddingBottom)
    }

    fun loadEpisodes(showLotti: Boolean, filterOrder: SortOrder) {
        try {
            if (showLotti.not()) {
                binding.lavRecyclerProgress.show()
                binding.tvRecyclerMessage.gone()

                episodeAdapter.submitList(arrayListOf(), false)
                episodeVm.lastEvaluatedKey = null
                episodeVm.hasMoreItems = true
            }
            // A null id throws here; it is logged and no fetch runs.
            episodeVm.fetchEpisodes(mContext, parentInfoVm.id!!, parentInfoVm.getContentType().name, filterOrder)
        } catch (ex: Exception) {
            Logger2.logError(ex)
        }
    }

    fun bindPublishedContentInfo() {
        with(binding) {
            // With no item or extras nothing is bound, including the notify button.
            parentInfoVm.item?.extras?.let { detailInfo ->
                subtitle.text = detailInfo.title
                emptyText.text = detailInfo.about
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (hasNotificationPermission(this@EpisodesFragment, mContext)) {
                        binding.btPublishedContentInfoNotifyMe.gone()
                        // permission already granted
                    } else {
                        binding.btPublishedContentInfoNotifyMe.show()
                    }
                } else {
                    // no need to ask
                    binding.btPublishedContentInfoNotifyMe.gone()
                }
                // Extra info appears only once no more pages remain.
                if (episodeVm.hasMoreItems) clRecyclerExtraInfo.gone() else clRecyclerExtraInfo.show()
            }
        }
    }

    val imageLoader: DownloadTracker
        get() = imageLoaderLazy

    fun getSortOrder(): SortOrder {
        // ASC until a sort event has been posted.
        return parentInfoVm.snackbarEvent.value ?: SortOrder.ASC
    }
}
