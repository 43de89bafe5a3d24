package app.recyclerview.diff

import androidx.recyclerview.widget.DiffUtil
import com.network.eight.model.AudioData

/** Compares two song lists: the same songId is the same row, equal data the same content. */
class EpisodeDiffCallback(private val oldList: List<AudioData>, private val newList: List<AudioData>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].songId == newList[newItemPosition].songId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
