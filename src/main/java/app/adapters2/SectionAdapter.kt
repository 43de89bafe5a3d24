/*
 * Shows a vertical list of titled sections, each holding its own horizontal list of portrait
 * content. submitList replaces all sections at once, and every bind builds a new inner adapter
 * that passes item taps to onItemClick.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.getDimensionPixel
import app.core.setMarginsOptional
import app.databinding.ContentListBinding
import com.network.eight.model.SearchCarouselContentData

class SectionAdapter(private val mContext: Context, private val onItemClick: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = lazy { ArrayList<SearchCarouselContentData>() }

    inner class SectionViewHolder(val binding: ContentListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = sections.value.size

    /** Shows these sections in place of the current ones; null shows none. */
    fun submitList(list: List<SearchCarouselContentData>?) {
        sections.value.clear()
        list?.let { sections.value.addAll(it) }
        // Every row is redrawn, since no diff is computed between old and new sections.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SectionViewHolder
        val section = sections.value[position]
        // The top margin is set again on every bind, so recycled rows keep the same spacing.
        viewHolder.binding.root.setMarginsOptional(top = getDimensionPixel(R.dimen._14sdp, mContext))

        viewHolder.binding.actionText.text = section.title
        viewHolder.binding.recyclerView.apply {
            setHasFixedSize(false)
            // Each bind makes a new horizontal layout manager and inner adapter, so the inner list
            // shows the contents of the section bound now.
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            adapter = ContentPortraitAdapter(section.contents, onItemClick)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ContentListBinding.inflate(LayoutInflater.from(parent.context), parent)
        return SectionViewHolder(binding)
    }
}
