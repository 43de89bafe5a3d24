package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.core.loadPlaceholderImage
import app.databinding.RecommendationPageBinding
import app.ui.PlayerTask
import com.network.eight.R
import com.network.eight.model.ExtendedContentListItem

/**
 * The pages of the back-press recommendation sheet, one show each with its banner as cover. The
 * page being shown plays its video muted (PlayerTask sets it up); one player exists at a time.
 */
class RecommendationAdapter(val context: Context, val items: ArrayList<ExtendedContentListItem>) :
    RecyclerView.Adapter<RecommendationAdapter.RecommendationViewHolder>() {

    var playingPosition = -1
    var player: ExoPlayer? = null
    var playerListener: PlayerStateListener? = null

    /** The sheet's videos play muted. */
    val autoPlay = true

    class RecommendationViewHolder(val binding: RecommendationPageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RecommendationViewHolder(RecommendationPageBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: RecommendationViewHolder, position: Int) {
        loadPlaceholderImage(context, items[position].bannerSquare?.md, holder.binding.coverImage, R.drawable.image_placeholder, false)
    }

    override fun getItemCount() = items.size

    /** Releases the current player, then sets up the page at [index] once it is laid out. */
    fun startPlaybackAt(index: Int, recyclerView: RecyclerView) {
        releasePlayer(recyclerView)
        val holder = recyclerView.findViewHolderForAdapterPosition(index) as? RecommendationViewHolder ?: return
        PlayerTask(index, this, holder, 1).run()
    }

    fun releasePlayer(recyclerView: RecyclerView) {
        (recyclerView.findViewHolderForAdapterPosition(playingPosition) as? RecommendationViewHolder)
            ?.binding?.playerView?.player = null
        player?.release()
        player = null
        playerListener = null
    }

    fun highlightItem(position: Int) = notifyItemChanged(position)
}
