/*
 * Shows content items in a RecyclerView as rows with a rounded image and a text line built from up
 * to two genres and up to two moods. updateList diffs the held list against the new one, sends the
 * changes to the RecyclerView, then replaces the held contents. onCreateViewHolder builds each
 * row's binding by looking up its child views and throws if one is absent. Tapping a row wraps
 * that item in a new HeroShowFragment and passes it to the handler given to the constructor.
 */
package app.adapters2

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.loadRoundedImage
import app.core.setOnClickAction
import app.databinding.IconTitleBinding
import app.hero.HeroShowEventHandler
import app.hero.HeroShowFragment
import app.recyclerview.diff.ContentListItemDiffCallback
import com.network.eight.model.ContentListItem

internal class ContentListAdapter3(
    onItemClick: HeroShowEventHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning the handler to this function type compiles only because HeroShowEventHandler is
     * usable as (Fragment) -> Unit; rows call it through this field.
     */
    private val onFragmentClick: (Fragment) -> Unit = onItemClick
    private val items: ArrayList<ContentListItem> by lazy { arrayListOf() }

    fun updateList(newList: ArrayList<ContentListItem>) {
        // The diff compares the current contents (old) with newList (new), so it has to run before
        // items is cleared and refilled.
        val diffCallback = ContentListItemDiffCallback(items, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newList)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ContentViewHolder
        val item = items[position]
        viewHolder.mContext.loadRoundedImage(
            item.titleImage,
            viewHolder.binding.ivHeroShowItemTitle,
            false
        )

        // Format Genre and Mood to show 2 items max and separate with " | "
        val formatListWithMax = { list: List<String>?, maxItems: Int ->
            list?.takeIf { it.isNotEmpty() }?.let { nonEmptyList ->
                nonEmptyList.take(maxItems).joinToString(" | ")
            }
        }

        val genreText = formatListWithMax(item.genre, 2)
        val moodText = formatListWithMax(item.mood, 2)

        // Only append separator if both genre and mood have content
        val titleText =
            if (genreText != null || moodText != null) {
                // Genre "Drama | Thriller" with mood null gives "Drama | Thriller". Adding mood
                // "Calm" gives "Drama | Thriller | Calm".
                buildString {
                    genreText?.let { append(it) }
                    if (genreText != null && moodText != null) append(" | ")
                    moodText?.let { append(it) }
                }
            } else {
                // When neither list has entries the text is null, so a recycled row does not keep
                // the previous item's text.
                null
            }

        viewHolder.binding.titleText.text = titleText
        // The listener is set again on every bind and captures this item, so a recycled row opens
        // the item it now shows, in a fresh fragment each time.
        viewHolder.itemView.setOnClickAction {
            onFragmentClick(HeroShowFragment.newInstance(item))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.icon_title, parent, false)
        val rootLayout = view as ConstraintLayout
        // Resolve the item's child views, remembering which id failed to resolve
        var missingId = R.id.iv_hero_show_item_title
        val titleImageView = ViewBindings.findChildViewById(view, missingId) as ImageView?
        if (titleImageView != null) {
            missingId = R.id.title_text
            val titleTextView = ViewBindings.findChildViewById(view, missingId) as TextView?
            if (titleTextView != null) {
                val binding = IconTitleBinding(rootLayout, titleImageView, titleTextView)
                return ContentViewHolder(binding)
            }
        }
        // Reached only when a lookup returned null; missingId then names the first view that was
        // not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Java callers see this as itemList(). It returns the adapter's own list, so changes made
     * through it are not reported to the RecyclerView.
     */
    @JvmName("itemList")
    fun getItems(): ArrayList<ContentListItem> {
        return items
    }

    fun getIdAt(position: Int): String? {
        // Any position outside 0 until size gives null instead of throwing, including negative
        // positions and any position on an empty list.
        return if (items.isNotEmpty() && position in 0 until items.size) {
            items[position].id
        } else {
            null
        }
    }

    private class ContentViewHolder(val binding: IconTitleBinding) :
        RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * Taken from the row's root view and used by onBindViewHolder to load the image.
         */
        val mContext: Context = binding.rootLayout.context
    }
}
