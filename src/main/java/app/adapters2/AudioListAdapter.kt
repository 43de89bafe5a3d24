/*
 * Shows a list of audio items as search cards, each with the item's name, mood and genre text and
 * a square image. submitList swaps in new data through a diff, so only changed rows redraw.
 * playingPosition remembers the row last marked playing or paused, so updatePlaybackState can
 * redraw that row when another one takes over. Like changes are written into the stored item
 * before its row is redrawn. Row taps pass the whole list and the tapped index out, and the more
 * icon passes out the single item.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.model.AudioData
import com.network.eight.model.LikeModel
import com.network.eight.R
import app.core.Logger2
import app.core.MediaState
import app.core.gone
import app.core.getColorCompat
import app.core.hide
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.show
import app.databinding.SearchCardItemBinding
import app.recyclerview.diff.EpisodeDiffCallback

class AudioListAdapter(
    private val mContext: Context,
    private val onMoreClick: (AudioData) -> Unit,
    private val onItemClick: (ArrayList<AudioData>, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and lazily created, so outside code can read and change the same list the adapter
     * draws from.
     */
    val audioList = lazy { ArrayList<AudioData>() }
    fun getAudioList(): ArrayList<AudioData> = audioList.value
    /**
     * -1 means no row is marked; it is set only for Playing or Paused, and reset when the list is
     * emptied or another row takes over.
     */
    private var playingPosition = -1

    fun submitList(newList: List<AudioData>) {
        // The argument must be an ArrayList at runtime, or this cast throws ClassCastException.
        val newSet = newList as ArrayList<AudioData>
        if (newSet.isEmpty()) {
            playingPosition = -1
        }
        // The diff runs before the stored list is replaced, so it compares the old rows with the
        // new ones.
        val diffResult = DiffUtil.calculateDiff(EpisodeDiffCallback(audioList.value, newSet))
        audioList.value.clear()
        audioList.value.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Example: with row 2 marked, a Playing update for row 5 redraws 5, then 2, clears the mark
     * and marks 5.
     */
    fun updatePlaybackState(position: Int, mediaState: MediaState) {
        notifyItemChanged(position)
        if (playingPosition >= 0 && playingPosition != position) {
            notifyItemChanged(playingPosition)
            playingPosition = -1
        }
        if (mediaState == MediaState.Playing || mediaState == MediaState.Paused) {
            playingPosition = position
        }
    }

    /** Shows a like change of the row at likeModel.position. */
    fun updateLikeState(likeModel: LikeModel) {
        // getOrNull skips an out-of-range position, but the position is still notified below.
        getAudioList().getOrNull(likeModel.position)?.apply {
            isLiked = likeModel.isLiked
            likes = likeModel.likes
        }
        notifyItemChanged(likeModel.position)
    }

    override fun getItemCount(): Int = getAudioList().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = audioList.value[position]
        val viewHolder = holder as AudioViewHolder
        viewHolder.binding.apply {
            ivAudioItemPlayIcon.gone()
            ivAudioItemAddIcon.hide()
            ivAudioItemMoreIcon.show()

            // A playBackState of null, 2 or 4 gives the primary text color, and any other value
            // gives the secondary one.
            val episodeColor = if (item.playBackState == null || item.playBackState == 2 || item.playBackState == 4) {
                R.color.colorTextPrimary
            } else {
                R.color.colorTextSecondary
            }
            subtitleText.setTextColor(getColorCompat(episodeColor, mContext))

            subtitleText.text = item.name

            val moodText = joinFirstThree(item.mood)
            val genreText = joinFirstThree(item.genre)
            titleText.text = mContext.getString(R.string.mood_genre_format, moodText, genreText)

            loadPlaceholderImage(
                mContext,
                item.bannerSquare?.xsm,
                ivAudioItemAlbumImage,
                R.drawable.placeholder_square,
                false
            )
        }

        viewHolder.itemView.setOnClickAction {
            // The position is read when the tap happens, not when the row was bound, so it stays
            // right after rows move.
            onItemClick.invoke(getAudioList(), viewHolder.bindingAdapterPosition)
        }
        viewHolder.binding.ivAudioItemMoreIcon.setOnClickAction {
            // This captures the item bound here, so a recycled row reports its newest item.
            onMoreClick.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            SearchCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AudioViewHolder(binding)
    }

    // Joins at most the first three entries, separated by commas
    private fun joinFirstThree(list: List<String>?): String? {
        return try {
            // Example: ["a","b","c","d"] gives "a,b,c", and a null list gives null.
            val joined = list?.take(3)?.joinToString(",")
            joined
        } catch (e: java.lang.Exception) {
            Logger2.logException(e)
            null
        }
    }

    inner class AudioViewHolder(val binding: SearchCardItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
