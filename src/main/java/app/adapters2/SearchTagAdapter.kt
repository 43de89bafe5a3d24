/*
 * Keeps a list of tags, filled through getItems, and the index of the selected one. The index
 * starts at 0, so the first tag is selected once items arrive. Selection is shown through the
 * TextView's selected state, which the search_tag_text colour state list turns into a text colour.
 * A tap moves the selection and redraws both rows before calling onTagSelected, so the callback
 * can read the new tag from getSelectedValue.
 */
package app.adapters2

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.setOnClickAction
import com.network.eight.R
import com.network.eight.database.entity.SearchTagsResponse

/**
 * The browse-by-tag strip: one chip per tag, the one at [selectedPosition] selected. A tap on
 * another tag selects it and then calls [onTagSelected].
 */
class SearchTagAdapter(private val mContext: Context, private val onTagSelected: () -> Any?) :
    RecyclerView.Adapter<SearchTagAdapter.TagViewHolder>() {

    private val items = ArrayList<SearchTagsResponse>()
    /**
     * Not bounds-checked here; an index past the list makes getSelectedValue return null.
     */
    var selectedPosition = 0

    fun getItems() = items

    /** The value of the selected tag, or null while there are no tags. */
    fun getSelectedValue(): String? = items.getOrNull(selectedPosition)?.value

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(TextView(mContext).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.component8dp)
            setPadding(padding, padding, padding, padding)
            setTextColor(ContextCompat.getColorStateList(mContext, R.color.search_tag_text))
        })

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.text.text = items[position].name
        holder.text.isSelected = position == selectedPosition
        holder.text.setOnClickAction {
            val clicked = holder.bindingAdapterPosition
            // Ignores taps on a row that is being removed (NO_POSITION) and taps on the tag
            // already selected, so onTagSelected fires only for a real change.
            if (clicked != RecyclerView.NO_POSITION && clicked != selectedPosition) {
                val previous = selectedPosition
                selectedPosition = clicked
                notifyItemChanged(previous)
                notifyItemChanged(clicked)
                onTagSelected()
            }
        }
    }

    class TagViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
