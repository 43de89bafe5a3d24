package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ContentSource
import app.core.createFragmentForPublished
import app.core.gone
import app.core.setOnClickAction
import app.core.visible
import app.databinding.ContentListBinding
import app.episodes.ViewAllPublishedContentFragment
import app.homeui.ObjectsToCompare
import com.network.eight.R
import com.network.eight.model.ChildClickedModel

/**
 * The Shows tab's server-driven sections, one titled horizontal row each. A show opens its detail
 * through openParent; a section child is fetched through fetchChild; a view-all section's link
 * opens its full list through openViewAll.
 */
class MideNexAdapter(
    val fragment: Fragment,
    private val openParent: (Any?) -> Unit,
    private val fetchChild: (Any?) -> Unit,
    val openViewAll: (Any?) -> Unit,
    val openIntent: (Any?) -> Unit,
) : RecyclerView.Adapter<SectionRowViewHolder>() {
    private val items = ArrayList<ObjectsToCompare>()

    fun getItemList(): MutableList<ObjectsToCompare> = items

    /** Sections shown that a new load keeps; every section here comes from the load, so none. */
    fun getVisibleItems(): List<ObjectsToCompare> = emptyList()

    fun onShowParent(fragment: Fragment) = openParent(fragment)

    fun onFetchChild(childClickedModel: ChildClickedModel) = fetchChild(childClickedModel)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SectionRowViewHolder.create(parent)

    override fun onBindViewHolder(holder: SectionRowViewHolder, position: Int) {
        val section = items[position]
        val rowAdapter = ContinueListeningAdapter({
            onShowParent(createFragmentForPublished(it as com.network.eight.model.PublishedContentListItem, ContentSource.HOME, section.title))
        }, null)
        rowAdapter.dataList.addAll(section.items)
        holder.bind(section.title, rowAdapter)
        // A section marked view-all offers its full list, opened through openViewAll.
        if (section.section.isViewAll == true) {
            holder.binding.actionText.text = holder.itemView.context.getString(R.string.text_see_all)
            holder.binding.actionText.visible()
            holder.binding.actionText.setOnClickAction {
                openViewAll(ViewAllPublishedContentFragment.newInstance(section.title, section.section.dataSourceUrl))
            }
        }
    }
}

/** A titled row holding a horizontal list (content_list). */
class SectionRowViewHolder(val binding: ContentListBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(title: String?, adapter: RecyclerView.Adapter<*>) {
        binding.headerText.text = title
        binding.actionText.gone()
        binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    companion object {
        fun create(parent: ViewGroup) = SectionRowViewHolder(ContentListBinding.inflate(LayoutInflater.from(parent.context), parent))
    }
}
