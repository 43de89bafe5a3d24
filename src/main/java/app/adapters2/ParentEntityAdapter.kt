/*
 * A ListAdapter over download records, each drawn from its parentData show: name, square banner
 * and episode count. Lists passed to submitList are diffed off the main thread by DownloadDiff.
 * Records with the same parentId count as the same row, and a row is redrawn only when its old and
 * new records are not equal.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.loadRoundedImage
import app.core.setOnClickAction
import app.databinding.ContentRowBinding
import com.network.eight.database.entity.MyDownloadsEntity
import com.network.eight.database.entity.ParentEntity

/**
 * Downloaded shows with their episode counts, for the screen whose view lifecycle is [owner]; a
 * tap goes to [onItemClick], a long press to [onItemLongClick].
 */
class ParentEntityAdapter(
    private val mContext: Context,
    owner: LifecycleOwner,
    private val onItemClick: (ParentEntity) -> Unit,
    private val onItemLongClick: (ParentEntity) -> Unit,
) : ListAdapter<MyDownloadsEntity, ParentEntityAdapter.ParentViewHolder>(DownloadDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParentViewHolder(ContentRowBinding.inflate(LayoutInflater.from(mContext), parent))

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) {
        val show = getItem(position).parentData
        holder.binding.apply {
            titleText.text = show.name
            mContext.loadRoundedImage(show.bannerSquare?.md, videoImage, false)
            // A missing episode count shows as 0 rather than blank.
            viewsText.text = (show.episodeCount ?: 0).toString()
            rootView.setOnClickAction { onItemClick(show) }
            // Returning true consumes the long press, so it does not also trigger the tap handler.
            rootView.setOnLongClickListener { onItemLongClick(show); true }
        }
    }

    class ParentViewHolder(val binding: ContentRowBinding) : RecyclerView.ViewHolder(binding.rootView)

    private object DownloadDiff : DiffUtil.ItemCallback<MyDownloadsEntity>() {
        /**
         * Keying on parentId lets a changed record for the same show update its row in place
         * instead of removing and re-inserting it.
         */
        override fun areItemsTheSame(old: MyDownloadsEntity, new: MyDownloadsEntity) = old.parentId == new.parentId
        override fun areContentsTheSame(old: MyDownloadsEntity, new: MyDownloadsEntity) = old == new
    }
}
