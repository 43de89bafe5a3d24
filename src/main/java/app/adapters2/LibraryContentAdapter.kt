/*
 * Extends ListAdapter, so items is a read-only view of the last list submitted. updateItems hands
 * each new list to DiffUtil, which compares it off the main thread and then updates only the rows
 * that changed. Submitting the same list instance again is ignored, so updateItems needs a fresh
 * list each time.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ContentSource
import app.core.loadRoundedImage
import app.core.setOnClickAction
import app.databinding.ContentRowBinding
import com.network.eight.model.ExtendedContentListItem

/**
 * Vertical list of shows (My Library, More like this). A tap reports the position, the item, the
 * list [title] and [source], the item's name and label, and the adapter position.
 */
class LibraryContentAdapter(
    private val mContext: Context,
    private val title: String,
    private val source: ContentSource,
    private val onItemClick: (Int, ExtendedContentListItem, String, ContentSource, String?, String?, Int) -> Unit,
) : ListAdapter<ExtendedContentListItem, LibraryContentAdapter.ContentViewHolder>(ItemDiff) {

    /** The items shown now. */
    val items: List<ExtendedContentListItem> get() = currentList

    /** Replaces the shown items with [newItems]. */
    fun updateItems(newItems: ArrayList<ExtendedContentListItem>) = submitList(newItems)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContentViewHolder(ContentRowBinding.inflate(LayoutInflater.from(mContext), parent))

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            titleText.text = item.name
            subtitleText.text = item.label
            mContext.loadRoundedImage(item.bannerSquare?.md, videoImage, false)
            rootView.setOnClickAction {
                // position was fixed when the row was bound, while bindingAdapterPosition is read
                // at tap time. After an insert above the row without a rebind, the two differ, for
                // example 2 and 3.
                onItemClick(position, item, title, source, item.name, item.label, holder.bindingAdapterPosition)
            }
        }
    }

    class ContentViewHolder(val binding: ContentRowBinding) : RecyclerView.ViewHolder(binding.rootView)

    private object ItemDiff : DiffUtil.ItemCallback<ExtendedContentListItem>() {
        /**
         * Items with the same id are treated as the same row, so DiffUtil can move them instead of
         * removing and inserting.
         */
        override fun areItemsTheSame(old: ExtendedContentListItem, new: ExtendedContentListItem) = old.id == new.id
        /**
         * Uses the item type's equals; when it returns false, that row is bound again.
         */
        override fun areContentsTheSame(old: ExtendedContentListItem, new: ExtendedContentListItem) = old == new
    }
}
