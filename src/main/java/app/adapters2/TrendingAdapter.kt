/*
 * Binds trending clips to pages and manages a single ExoPlayer for the page at playingPosition.
 * Every bind resets a page to its thumbnail, with the video and mute views hidden. setupPlayer
 * then attaches a new player to one holder. Because setupPlayer overwrites player without
 * releasing it, releasePlayer has to run before each new setupPlayer. The muted flag is shared by
 * all pages and read by every new player, so muting carries across page switches.
 */
package app.adapters2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.core.ActionAfterDetail
import app.core.Logger2
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.visible
import app.databinding.TrendingItemBinding
import com.network.eight.R
import com.network.eight.model.ExtendedContentListItem

/**
 * Pages of the Trending tab. Only the page at [playingPosition] holds the one [player]; images get
 * an animating indicator instead. A tap plays the clip's content, a long press opens it.
 */
class TrendingAdapter(
    val context: Context,
    private val onAction: (ExtendedContentListItem, ActionAfterDetail) -> Unit
) : RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder>() {

    var items = ArrayList<ExtendedContentListItem>()
    /**
     * Is -1 while no page plays. releasePlayer reads it to find the page to reset, and setupPlayer
     * does not change it.
     */
    var playingPosition = -1
    var player: ExoPlayer? = null
    var muted = false
    /** Debounces page switches (PlayerTask). */
    val listCache = lazy { Handler(Looper.getMainLooper()) }
    /**
     * Set by showLoader and read only for the last row.
     */
    private var loading = false

    class TrendingViewHolder(val binding: TrendingItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TrendingViewHolder(TrendingItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TrendingViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            tvTrendingItemTitle.text = item.videoTitle ?: item.name
            ivTrendingItemThumbnail.visible()
            vvTrendingItemVideo.gone()
            ivTrendingItemMute.gone()
            loadPlaceholderImage(context, item.banner ?: item.bannerSquare?.md, ivTrendingItemThumbnail, R.drawable.ic_pause_filled, false)
            // Animating items show at full opacity; the rest are dimmed to 0.8.
            ivTrendingItemThumbnail.alpha = if (item.isAnimating == true) 1f else 0.8f
            if (loading && position == items.size - 1) pbTrendingItemLoader.visible() else pbTrendingItemLoader.gone()
            // Toggling updates the shared flag and the current player together, so the next page's
            // player starts at the same volume.
            ivTrendingItemMute.setOnClickListener {
                muted = !muted
                player?.volume = if (muted) 0f else 1f
                ivTrendingItemMute.setImageResource(if (muted) R.drawable.ic_video_mute else R.drawable.ic_video_unmute)
            }
            root.setOnClickListener { onAction(item, ActionAfterDetail.PLAY) }
            root.setOnLongClickListener { onAction(item, ActionAfterDetail.DETAIL); true }
        }
    }

    fun submitList(list: ArrayList<ExtendedContentListItem>) {
        // Keeps the caller's list object itself, so later changes the caller makes to it appear on
        // the next redraw.
        items = list
        notifyDataSetChanged()
    }

    fun updateList(list: ArrayList<ExtendedContentListItem>) = submitList(list)

    /** Shows or hides the next-page loader on the last page. */
    fun showLoader(show: Boolean) {
        loading = show
        // Only the last row shows the loader, so only that row is redrawn; with no items there is
        // nothing to update.
        if (items.isNotEmpty()) notifyItemChanged(items.size - 1)
    }

    fun setAnimating(position: Int, animating: Boolean) {
        items[position].isAnimating = animating
        notifyItemChanged(position)
    }

    fun setupPlayer(position: Int, holder: TrendingViewHolder) {
        // An item without a video gets no player, and its page keeps showing the thumbnail.
        val video = items[position].video ?: return
        Logger2.log("SETUP NEW PLAYER $position", "VIDEO")
        val exoPlayer = ExoPlayer.Builder(context).build()
        exoPlayer.setMediaItem(MediaItem.fromUri(video))
        exoPlayer.repeatMode = 1
        exoPlayer.volume = if (muted) 0f else 1f
        exoPlayer.addListener(TrendingVideoPlayerListener(position, this, holder))
        holder.binding.vvTrendingItemVideo.player = exoPlayer
        exoPlayer.prepare()
        // Stored last; playingPosition is left for the caller to manage.
        player = exoPlayer
    }

    fun muteCurrentPlayer() {
        muted = true
        player?.volume = 0f
    }

    /** Releases the player and shows the thumbnail again on the page that played. */
    fun releasePlayer(recyclerView: RecyclerView) {
        // The player is freed first. If the playing page is off screen, the lookup returns null
        // and only the player is released.
        player?.release()
        player = null
        (recyclerView.findViewHolderForAdapterPosition(playingPosition) as? TrendingViewHolder)?.binding?.let {
            it.vvTrendingItemVideo.player = null
            it.vvTrendingItemVideo.gone()
            it.ivTrendingItemThumbnail.visible()
        }
    }
}
