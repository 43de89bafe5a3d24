/*
 * Holds its own list of shows and draws each into the poster layout with its square banner and
 * name. A tap hands the bound item to onItemClick.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.gone
import app.core.loadRoundedImage
import app.core.setOnClickAction
import app.databinding.PosterItemBinding
import com.network.eight.model.PublishedContentListItem

/** Shows found by a search, in a row or (isGrid) a grid, each in its poster cell; a tap hands on the show. */
class PublishedContentAdapter(
    private val mContext: Context,
    private val isGrid: Boolean,
    private val onItemClick: (PublishedContentListItem) -> Unit,
) : RecyclerView.Adapter<PublishedContentAdapter.ShowViewHolder>() {

    val items = ArrayList<PublishedContentListItem>()

    fun updateItems(newItems: ArrayList<PublishedContentListItem>) {
        items.clear()
        items.addAll(newItems)
        // The whole list is swapped in one step, so every row is redrawn with no per-item diff.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShowViewHolder(PosterItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            mContext.loadRoundedImage(item.bannerSquare?.md, avatarImage, false)
            // The show's name is written into the view named videoCount. The badge is hidden on
            // every bind, so a recycled cell never keeps one.
            videoCount.text = item.name
            badgeIcon.gone()
            rootView.setOnClickAction { onItemClick(item) }
        }
    }

    class ShowViewHolder(val binding: PosterItemBinding) : RecyclerView.ViewHolder(binding.rootView)
}
