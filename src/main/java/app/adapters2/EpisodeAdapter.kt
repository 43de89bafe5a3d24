/*
 * Drives a RecyclerView list of audio episodes, with an optional loading-footer row marked by an
 * empty songId at the end of the list. New content arrives through submitList, which diffs it
 * against the current items. updatePlayback and the download listener change single rows in place
 * and notify only those positions. Binding an episode row registers the adapter's one download
 * listener with the tracker, fills the views from that row's AudioData, and hands clicks to action
 * objects that capture the adapter and the row index. The shared items list, playingIndex and
 * showDownloadSize are read during binding and written by the update methods, all of which address
 * items by position.
 */
package app.adapters2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.appcompat.widget.PopupMenu
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.TaskRunnable2
import app.core.AccessType
import app.core.DownloadStatus
import app.core.ItemViewHolder
import app.core.Logger2
import app.core.TimeUtils
import app.core.canAccessContent
import app.core.fromHtml
import app.core.getColorCompat
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.tintIconWithColor
import app.core.visible
import app.databinding.EpisodeItemBinding
import app.databinding.ProgressRowBinding
import app.download.DownloadTracker
import app.recyclerview.diff.EpisodeDiffCallback
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.isUserPremium
import kotlinx.coroutines.Job

/**
 * Only playEpisode is required. onLockedClick and onEpisodeAction are nullable and called with ?.,
 * so when they are absent a locked tap or the download menu choice does nothing. userTier is
 * compared with AccessType.FREE in playEpisodeAt and passed to canAccessContent when binding.
 */
class EpisodeAdapter(
    val mContext: Context,
    val downloadTracker: DownloadTracker,
    val userTier: AccessType?,
    val playEpisode: (ArrayList<AudioData>, Int) -> Unit,
    val onEpisodeAction: ((AudioData, Int) -> Unit)?,
    val onLockedClick: ((ArrayList<AudioData>, Int) -> Unit)?,
    val onPlaylistAction: ((ArrayList<AudioData>, Int) -> Unit)?,
    val onAudioSelected: ((AudioData) -> Job)?,
    val onTagAction: ((tagSlug: String, tagName: String) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position; footer rows have an empty songId and are told apart by
     * getItemViewType. The listener callbacks, submitList and the update methods change it in
     * place and then issue the matching notify calls.
     */
    val items: ArrayList<AudioData> by lazy {
        arrayListOf()
    }
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Shared by all rows: bindEpisode posts TaskRunnable2 refreshes here one second later, and
     * removeCallbacksAndMessages(null) on it cancels pending posts for every row, not only the row
     * being bound.
     */
    val downloadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Position of the row last known to be in Player.STATE_READY, or -1. updatePlayback uses it to
     * put the previous row back to STATE_IDLE when another song reports a state.
     */
    var playingIndex: Int = -1
    /**
     * Set by submitList; when true, rows show downloadSize and a removed download also removes its
     * row.
     */
    var showDownloadSize = false

    /**
     * Maps tracker events back to rows by comparing each item's audio string with uri.toString().
     * Only the first matching row is updated, and events for unknown URIs are ignored.
     */
    private val downloadListener = object : DownloadTracker.Listener {
        override fun onDownloadsChanged(uri: Uri?, state: Int) {
            try {
                val changedIndex = items.indexOfFirst { it.audio == uri.toString() }
                if (changedIndex != -1) {
                    items[changedIndex].downloadStatus = state.toDownloadState()
                    notifyItemChanged(changedIndex)
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }

        // Updates the status the same way as onDownloadsChanged, then on the downloads list also
        // drops the row.
        override fun onDownloadRemoved(uri: Uri?, state: Int) {
            try {
                val removedIndex = items.indexOfFirst { it.audio == uri.toString() }
                if (removedIndex != -1) {
                    synchronized(items) {
                        items[removedIndex].downloadStatus = state.toDownloadState()
                        // The row is rebound with the new status before the removal check, so on
                        // ordinary lists it stays and shows the mapped status.
                        notifyItemChanged(removedIndex)
                        // On the downloads list the entry leaves the list
                        if (showDownloadSize) {
                            items.remove(items[removedIndex])
                            notifyItemRemoved(removedIndex)
                            // Click actions capture the row index at bind time, so every row after
                            // the removed one is rebound to pick up its shifted position. Example:
                            // with five rows and removedIndex 1, four rows remain and rows 1 to 3
                            // are re-notified (count 4 - 1 = 3).
                            notifyItemRangeChanged(removedIndex, items.size - removedIndex)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    // Non-premium users on a paid tier may only play the free (guest) episodes
    fun playEpisodeAt(position: Int) {
        val episodeData = items[position]
        if (!isUserPremium() && userTier != AccessType.FREE) {
            val isFree = episodeData.isGuest == true
            Logger2.logWithTag("IS FREE? -> $isFree", "PREMIUM")
            if (isFree) {
                // The queue holds only guest episodes in serialNumber order, and the start index
                // is found by songId. Example: guest episodes with serials 3 and 1 plus a locked
                // serial 2; tapping serial 3 plays the queue [1, 3] from index 1.
                val freeEpisodes = items.filter { it.isGuest == true }.sortedBy { it.serialNumber }
                val freeIndex = freeEpisodes.indexOfFirst { it.songId == episodeData.songId }
                Logger2.logWithTag("FREE EPISODES ${freeEpisodes.size} :: $freeIndex", "PREMIUM")
                if (freeIndex >= 0) {
                    Logger2.logWithTag("PLAYING ${freeEpisodes[freeIndex].name}", "PREMIUM")
                    playEpisode(ArrayList(freeEpisodes), freeIndex)
                }
                return
            }
            // Locked taps pass the unsorted items and the adapter position, unlike the play paths,
            // which pass sorted copies and an index into that copy.
            onLockedClick?.invoke(items, position)
            return
        }
        // Queue order is serialNumber order, not display order, so the tapped row's position is
        // translated by songId. Example: rows showing serials 5, 4, 3 and a tap at position 0 play
        // the sorted copy [3, 4, 5] from index 2.
        val sortedEpisodes = ArrayList(items.sortedBy { it.serialNumber })
        val playIndex = sortedEpisodes.indexOfFirst { it.songId == episodeData.songId }
        playEpisode(sortedEpisodes, playIndex)
    }

    /**
     * Adds or removes the single footer row shown while the next page loads.
     */
    fun setLoadingFooter(isLoading: Boolean) {
        try {
            if (isLoading) {
                // A footer is appended only if the last row is not already one, so repeated true
                // calls still add just one footer. On an empty list items[size - 1] throws; the
                // exception is caught and logged, and no footer is added.
                if (items[items.size - 1].songId != "") {
                    items.add(AudioData("", ""))
                    notifyItemInserted(items.size - 1)
                }
            } else {
                if (items.isNotEmpty()) {
                    val removeIndex = items.indexOfFirst { it.songId == "" }
                    if (removeIndex >= 0) {
                        // setLoadingFooter adds the footer only at the end, so removing the last
                        // element removes it; removeIndex is the position reported to the
                        // RecyclerView.
                        items.removeLast()
                        notifyItemRemoved(removeIndex)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            Logger2.logWithTag("REMOVE ERROR ${e.localizedMessage}", "DYNAMIC")
        }
    }

    fun submitList(newList: ArrayList<AudioData>, isDownloadSize: Boolean) {

        try {
            // The first READY item in the incoming list becomes playingIndex; if there is none,
            // the previous value is kept.
            val readyIndex = newList.indexOfFirst { it.playBackState == Player.STATE_READY }
            if (readyIndex >= 0) {
                playingIndex = readyIndex
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }

        // The diff is computed from the old contents before items is replaced. dispatchUpdatesTo
        // runs only after items and showDownloadSize hold the new values, so the rebinds it
        // triggers read the new data.
        val diffUtil = EpisodeDiffCallback(items, newList)
        val diffResults: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffUtil)
        showDownloadSize = isDownloadSize
        items.clear()
        items.addAll(newList)
        diffResults.dispatchUpdatesTo(this)

    }

    /**
     * Applies one player event to the row with this songId, then moves the playing marker.
     */
    fun updatePlayback(songId: String, playbackState: Int, playWhenReady: Boolean) {

        try {

            if (items.isNotEmpty()) {

                // This local shadows the field; this.playingIndex below is the previously playing
                // row.
                val playingIndex = items.indexOfFirst { it.songId == songId }

                if (playingIndex >= 0 && playingIndex < items.size) {

                    if (items[playingIndex].playBackState != playbackState) {
                        items[playingIndex].playBackState = playbackState
                    }

                    if (items[playingIndex].playWhenReady != playWhenReady) {
                        items[playingIndex].playWhenReady = playWhenReady
                    }
                    notifyItemChanged(playingIndex)
                }

                // Example: row 2 was READY and an event for row 5 arrives. Row 5 is updated, row 2
                // is set to STATE_IDLE and rebound, and if the new state is READY playingIndex
                // becomes 5. When the songId is missing the local index is -1, so the previous row
                // is still reset and playingIndex ends at -1.
                if (this.playingIndex >= 0 && this.playingIndex != playingIndex) {
                    items[this.playingIndex].playBackState = Player.STATE_IDLE
                    notifyItemChanged(this.playingIndex)
                    this.playingIndex = -1
                }

                if (playbackState == Player.STATE_READY) {
                    this.playingIndex = playingIndex
                }
                return
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Rebinds the first row whose songId matches, without changing any data.
     */
    fun refreshItemBySongId(songId: String) {
        try {
            if (items.isNotEmpty()) {
                val indexPos = items.indexOfFirst { it.songId == songId }
                notifyItemChanged(indexPos)
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    override fun getItemCount() = items.size

    /**
     * 0 is the loading footer (empty songId) and 1 is an episode; onCreateViewHolder builds a
     * progress row for 0 and an episode row for any other type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].songId != "") 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                (holder as ItemViewHolder).bind()
            }

            1 -> {

                (holder as EpisodeViewHolder).bindEpisode(position)
            }

        }
    }

    /**
     * Fills one episode row from items[index]. The adapter's single listener is added to the
     * tracker here on each bind and removed only in onDetachedFromRecyclerView.
     */
    @OptIn(UnstableApi::class)
    private fun EpisodeViewHolder.bindEpisode(index: Int) {

        val episodeData = items[index]
        // Items with parentType PUBLISH_RECORD get download controls and the exclusive icon, use
        // bannerSquare.xsm for the banner and show about text as it is. All other items hide those
        // controls, use banner2 and parse about as HTML.
        val isLocal = episodeData.parentType == "PUBLISH_RECORD"

        downloadTracker.listeners.add(downloadListener)

        val downloadProgressBar = binding.cpiDownloadProgress
        val exclusiveIcon = binding.ivEpisodeItemExclusiveIcon
        val downloadSizeTextView = binding.tvEpisodeItemDownloadSize
        val downloadIcon = binding.ivEpisodeItemDownloadIcon
        val premiumIcon = binding.ivEpisodeItemLockedIcon
        val premiumText = binding.tvEpisodeItemPremiumText
        val episodeSerial = binding.tvEpisodeItemSerial
        val bannerView = binding.ivEpisodeItemBanner
        val aboutTextView = binding.tvEpisodeItemAbout
        val episodeTitle = binding.tvEpisodeItemTitle
        val releaseDate = binding.tvEpisodeItemReleaseDate
        val episodeDuration = binding.tvEpisodeItemDuration
        val genreTextView = binding.tvEpisodeItemGenre
        val appCompatImageView = binding.ivEpisodeItemPlayIcon
        val listenProgress = binding.cpiListenProgress
        val playCompletedText = binding.tvEpisodeItemCompletedText

        //Download
        if (isLocal) {


            // Same object as episodeData; it is handed to the click actions so they act on the
            // item bound here.
            val downloadDataSnapShot = items[index]

            val thisEpisode = downloadDataSnapShot.audio
            val thisEpisodeUri = Uri.parse(thisEpisode)

            val downloads = downloadTracker.downloads

            // The tracker's downloads map is keyed by Uri, so the audio string is parsed before
            // the lookup. No entry means the episode has not been downloaded, and the download
            // button is offered instead.
            val thisDownload = downloads[thisEpisodeUri]

            if (thisDownload == null) {
                downloadProgressBar.hide()
                downloadProgressBar.progress = 0
                val isRssEpisode = items[index].parentType == "RSS"
                if (isRssEpisode) downloadIcon.gone()
                downloadIcon.setImageResource(R.drawable.ic_download)
                downloadIcon.visible()

                downloadIcon.setOnClickAction(
                    DownloadClickAction(this@EpisodeAdapter, downloadIcon, binding, index, downloadDataSnapShot)
                )

            } else {
                val downloadStatus = thisDownload.state.toDownloadState()
                when (downloadStatus) {


                    // Cancels every pending progress refresh, including those posted by other
                    // rows, and resets the bar.
                    DownloadStatus.NOT_STARTED -> {
                        Logger2.logInfo("Not Started")
                        //DownloadNotStarted
                        downloadHandler.removeCallbacksAndMessages(null)
                        downloadProgressBar.progress = 0
                    }

                    DownloadStatus.IN_QUEUE -> {
                        Logger2.logInfo("In Queue")
                    }

                    DownloadStatus.IN_PROGRESS -> {
                        downloadIcon.gone()

                        downloadProgressBar.show()
                        // Schedules TaskRunnable2 with this download and holder one second later
                        // on the shared handler. While the download runs, the bar itself is the
                        // button for EpisodeDownloadAction.
                        downloadHandler.postDelayed(TaskRunnable2(10, thisDownload, this), 1000L)
                        downloadProgressBar.setOnClickAction(
                            EpisodeDownloadAction(
                                this, binding, index, downloadStatus
                            )
                        )
                    }

                    // A finished download shows the offline pin, whose click runs
                    // EpisodeDownloadRetryAction, and it clears pending progress refreshes on the
                    // shared handler.
                    DownloadStatus.COMPLETED -> {
                        downloadProgressBar.hide()
                        downloadIcon.visible()
                        downloadIcon.setImageResource(R.drawable.ic_offline_pin)

                        downloadIcon.setOnClickAction(
                            EpisodeDownloadRetryAction(
                                this, index, downloadStatus
                            )
                        )
                        downloadHandler.removeCallbacksAndMessages(null)
                    }

                    // Any other status: icon plus a progress indicator refreshed after a second
                    else -> {
                        downloadIcon.visible()
                        downloadIcon.setImageResource(R.drawable.ic_download_progress)
                        downloadProgressBar.show()
                        downloadProgressBar.isIndeterminate = false
                        downloadProgressBar.isEnabled = true
                        downloadHandler.postDelayed(TaskRunnable2(10, thisDownload, this), 1000L)
                        downloadProgressBar.setOnClickAction(
                            PlayClickAction(downloadDataSnapShot, this@EpisodeAdapter, index)
                        )
                    }
                }
            }
        } else {
            downloadIcon.gone()
        }



        //Exclusive
        if (isLocal) {
            // The tint is applied only when exclusiveColor is set; the icon is shown for every
            // PUBLISH_RECORD item either way.
            val exclusiveColor = items[index].exclusiveColor
            exclusiveColor?.let { tintIconWithColor(exclusiveIcon, it) }
            exclusiveIcon.visible()
        } else {
            exclusiveIcon.gone()

        }

        //Download Size
        if (showDownloadSize) {
            downloadSizeTextView.visible()
            downloadSizeTextView.text = items[index].downloadSize
        }

        // A true result from canAccessContent means the content can be accessed and hides the
        // premium icon and text; false shows them.
        val locked: Boolean = items[index].canAccessContent(
            accessType = userTier,
            contentType = items[index].parentType
        )

        if (locked) {
            premiumIcon.gone()
            premiumText.gone()
        } else {
            premiumIcon.visible()
            premiumText.visible()
        }

        val episodeSerialValue =
            mContext.getString(R.string.prefix_episode_no, items[index].serialNumber)
        episodeSerial.text = episodeSerialValue


        // Either source may be null; loadPlaceholderImage then gets null together with the
        // placeholder_audio drawable.
        val bannerUrl = if (isLocal) {
            val bannerSquare = items[index].bannerSquare
            bannerSquare?.xsm
        } else {
            items[index].banner2
        }


        loadPlaceholderImage(mContext, bannerUrl, bannerView, R.drawable.placeholder_audio, false)

        // A null about hides the view; non-local text goes through fromHtml, and local text is
        // shown unparsed.
        items[index].about?.let {
            val betterAbout = if (isLocal) items[index].about else it.fromHtml()
            aboutTextView.text = betterAbout
            aboutTextView.visible()
        } ?: aboutTextView.gone()


        val currentEpisodePlaybackState = items[index].playBackState


        // Only STATE_READY colours the title as running, whether or not playback is paused.
        if (currentEpisodePlaybackState != null && currentEpisodePlaybackState == Player.STATE_READY) {

            episodeTitle.setTextColor(mContext.getColorCompat(R.color.colorRunningTitle))
        } else {
            episodeTitle.setTextColor(mContext.getColorCompat(R.color.colorTextPrimary))
        }
        episodeTitle.text = items[index].name
        releaseDate.text = items[index].releaseDate ?: ""

        val duration = items[index].duration

        val audioProgress = items[index].audioProgressData

        // Finished episodes show the completed text. More than 60 listened seconds show a progress
        // ring and the time left. Anything else, including no progress data, shows the full
        // duration.
        audioProgress?.let {
            val isFinished = audioProgress.isFinished
            val currentPosition = audioProgress.listenedDuration

            when{
                isFinished -> {
                    playCompletedText.visible()
                    episodeDuration.gone()
                    listenProgress.hide()
                }

                currentPosition > 60 -> {


                    var percent: Int

                    try {
                        Logger2.logInfo("PERCENT CALCULATION $currentPosition/$duration * 100")
                        // Example: 600 of 1800 listened gives 33.33, which toInt truncates to 33.
                        val playedPercent: Double = ((currentPosition.toDouble() / duration) * 100)

                        Logger2.logInfo("PLAYED PERCENT $playedPercent")
                        percent = playedPercent.toInt()
                    } catch (e: Exception) {
                        Logger2.logException(e)
                        percent = 0
                    }
                    listenProgress.progress = percent
                    listenProgress.show()
                    episodeDuration.visible()

                    val durationLeft = duration - currentPosition

                    // Remaining time as minutes, or seconds under a minute
                    var durationText: StringBuilder = StringBuilder()


                    try{
                        val remainingSeconds = durationLeft % 60
                        // Hours are counted as minutes. 1200 s left gives "20 min left", 3700 s left
                        // gives "61 min left", and 45 s left gives "45 secs left". Zero or negative
                        // time left leaves the text empty.
                        val remainingMinutes = durationLeft / 60
                        // Build the output string

                        if (remainingMinutes > 0) {
                            durationText.append("$remainingMinutes min")
                        } else if (remainingSeconds > 0) {
                            durationText.append("$remainingSeconds secs")
                        }

                        if (durationText.isNotEmpty()) {
                            durationText.append(" left")
                        }


                        Logger2.logInfo("Converting $durationLeft seconds to $durationText")
                    }catch (e:Exception){
                        Logger2.logException(e)
                    }

                    episodeDuration.text = durationText.toString()
                    playCompletedText.gone()
                }

                else -> {
                    showDuration(duration)

                }
            }
        } ?: run {
            showDuration(duration)
        }

        // Builds the genre line from at most two genres and two moods, each pair joined with the
        // dot string, with " | " between the groups only when both have entries. Example: genres
        // [Drama, Comedy, Horror] and moods [Dark] give "Drama <dot> Comedy | Dark"; an empty
        // result hides the view.
        val genreToMood = StringBuilder()

        items[index].genre?.let { genres ->

            val shownGenres = genres.subList(0, if (genres.size > 2) 2 else genres.size)
            shownGenres.forEachIndexed { posBg, s ->
                genreToMood.append(s)

                if (posBg != shownGenres.size - 1) {
                    genreToMood.append(" " + mContext.getString(R.string.dot) + " ")
                }
            }
        }

        items[index].mood?.let { moods ->
            if (genreToMood.isNotEmpty() && moods.isNotEmpty()) {
                genreToMood.append(" | ")
            }

            val shownMoods = moods.subList(0, if (moods.size > 2) 2 else moods.size)
            // This index is the mood's position in shownMoods and shadows the row index parameter.
            shownMoods.forEachIndexed { index, s ->
                genreToMood.append(s)

                if (index != shownMoods.size - 1) {
                    genreToMood.append(" " + mContext.getString(R.string.dot) + " ")
                }
            }
        }

        genreToMood.takeIf { it.isNotEmpty() }?.let {
            genreTextView.text = it.toString()
            genreTextView.visible()
        } ?: genreTextView.gone()

        val episodePlayState =
            items[index].playBackState


        // Pause is shown only when the row is READY and playWhenReady is true; a row that is READY
        // but paused shows play.
        if (episodePlayState != null && episodePlayState == Player.STATE_READY && items[index].playWhenReady == true) {


            appCompatImageView.setImageResource(R.drawable.ic_pause)
            appCompatImageView.contentDescription =
                mContext.getString(R.string.content_desc_pause)

        } else {
            appCompatImageView.setImageResource(R.drawable.ic_play)
            appCompatImageView.contentDescription =
                mContext.getString(R.string.content_desc_play_button)

        }
        // Each click target gets the adapter and the index captured now, which is why later rows
        // are re-notified after a removal.
        appCompatImageView.setOnClickAction(ConditionalItemAction(isLocal, this@EpisodeAdapter, index))
        bannerView.setOnClickAction(ConditionalItemAltAction(isLocal, this@EpisodeAdapter, index))
        itemView.setOnClickAction(AudioHandlerAction(isLocal, this@EpisodeAdapter, index, episodeData))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ProgressRowBinding.inflate(
                    LayoutInflater.from(parent.context), parent
                )

                ItemViewHolder(binding)
            }

            else -> {
                val binding = EpisodeItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                EpisodeViewHolder(binding)
            }
        }
    }

    /**
     * Clears every pending message on mainHandler, not only those tied to the recycled holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Unregisters the listener that bindEpisode adds, so the tracker stops notifying this adapter
     * once it leaves the RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        downloadTracker.listeners.remove(downloadListener)
    }

    /**
     * Inner class, so its methods can read the adapter's mContext, items and onEpisodeAction.
     */
    inner class EpisodeViewHolder(
        val binding: EpisodeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Fallback used when there is no progress worth showing: the full length formatted by
         * TimeUtils, with the progress ring and completed text hidden.
         */
        fun showDuration(duration: Int) {
            val tvEpisodeItemDuration = binding.tvEpisodeItemDuration
            tvEpisodeItemDuration.visible()
            tvEpisodeItemDuration.text =
                TimeUtils.formatSecondsAsMinutes(duration)
            binding.cpiListenProgress.hide()

            binding.tvEpisodeItemCompletedText.gone()
        }

        fun showPopupMenu(view: ImageView, index: Int, downloadStatus: DownloadStatus) {
            val context = mContext
            val popup = PopupMenu(context, view)
            popup.menuInflater.inflate(R.menu.menu_episode_item, popup.menu)
            val downloadItem = popup.menu.findItem(R.id.menu_download)
            val cancelDownloadItem = popup.menu.findItem(R.id.menu_cancel_download)

            // NOT_STARTED and IN_QUEUE keep the menu's inflated visibility. COMPLETED offers
            // cancel, and IN_PROGRESS falls to else and offers download.
            when (downloadStatus) {


                DownloadStatus.NOT_STARTED -> {}
                DownloadStatus.IN_QUEUE -> {}
                DownloadStatus.COMPLETED -> {

                    cancelDownloadItem.isVisible = true
                    downloadItem.isVisible = false

                }

                else -> {
                    cancelDownloadItem.isVisible = false
                    downloadItem.isVisible = true
                }
            }


            // Only the download entry is handled. It reads items[index] when tapped, so it sees
            // the list as it is at that moment; any other entry returns false.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_download -> {
                        onEpisodeAction?.invoke(items[index], index)
                        true
                    }


                    else -> {
                        false
                    }
                }
            }
            popup.show()
        }
    }

    /**
     * Maps media3 Download states to the four DownloadStatus values used here. STOPPED, FAILED,
     * REMOVING, null and any other state all become NOT_STARTED, so a failed download looks like
     * one not yet started.
     */
    fun Int?.toDownloadState(): DownloadStatus {

        return when {
            this == Download.STATE_COMPLETED -> DownloadStatus.COMPLETED
            this == Download.STATE_DOWNLOADING -> DownloadStatus.IN_PROGRESS
            this == Download.STATE_QUEUED -> DownloadStatus.IN_QUEUE
            this == Download.STATE_STOPPED || this == Download.STATE_FAILED || this == Download.STATE_REMOVING -> DownloadStatus.NOT_STARTED
            else -> DownloadStatus.NOT_STARTED
        }
    }

}
