/*
 * Two adapters work as a pair: ContinueListeningAdapter binds posters from its public dataList,
 * and ContinueListeningMainAdapter wraps it as one section row. Callers fill dataList directly and
 * must notify both adapters, because the outer one counts its row from that same list.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.gone
import app.core.loadRoundedImage
import app.core.setOnClickAction
import app.core.visible
import app.databinding.PosterItemBinding
import com.network.eight.model.PublishedContentListItem

/**
 * A horizontal row of shows: a tap hands the show to onOpen, the play badge (shown only when
 * onPlay is given) to onPlay.
 */
class ContinueListeningAdapter(
    private val onOpen: (Any?) -> Unit,
    private val onPlay: ((Any?) -> Unit)?,
) : RecyclerView.Adapter<ContinueListeningAdapter.ShowViewHolder>() {
    /**
     * No method here changes this list or sends notifications; that is left to callers.
     */
    val dataList = ArrayList<PublishedContentListItem>()

    class ShowViewHolder(val binding: PosterItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShowViewHolder(PosterItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        val item = dataList[position]
        with(holder.binding) {
            rootView.context.loadRoundedImage(item.bannerSquare?.md, avatarImage, false)
            videoCount.text = item.name
            rootView.setOnClickAction { onOpen(item) }
            // With no onPlay the badge is hidden, so only the row tap reacts.
            if (onPlay == null) {
                badgeIcon.gone()
            } else {
                badgeIcon.visible()
                badgeIcon.setOnClickAction { onPlay.invoke(item) }
            }
        }
    }
}

/** The continue-listening block: its title over the row of contentAdapter, absent while empty. */
class ContinueListeningMainAdapter(private val contentAdapter: ContinueListeningAdapter) :
    RecyclerView.Adapter<SectionRowViewHolder>() {
    /**
     * With an empty list there are zero rows, so the title disappears too; filling three shows
     * turns this into one row.
     */
    override fun getItemCount() = if (contentAdapter.dataList.isEmpty()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SectionRowViewHolder.create(parent)

    /**
     * The title comes from resources, and the inner adapter is passed to the row holder for its
     * nested list.
     */
    override fun onBindViewHolder(holder: SectionRowViewHolder, position: Int) =
        holder.bind(holder.itemView.context.getString(com.network.eight.R.string.title_continue_listening), contentAdapter)
}
