/*
 * Shows search results as a vertical stack of carousels, one per SearchAdapterData section, each
 * holding a nested RecyclerView whose child adapter is picked by the section's SearchType. Callers
 * push sections through updateItems, which diffs them into the shared items list. onBindViewHolder
 * then reads one section, builds a child adapter, sets the header and see-all link, and loads the
 * section's list into the child. Episode callbacks are forwarded straight to the constructor
 * lambdas; users and shows instead hand this adapter to UserClickAction or
 * PublishedContentClickAction.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.R
import search.SearchType
import app.core.Logger2
import app.core.gone
import app.core.setMarginsOptional
import app.core.setOnClickAction
import app.core.show
import app.databinding.ContentListBinding
import app.recyclerview.diff.SearchAdapterDiffCallback
import app.recyclerview.diff.UserDiffCallback
import com.network.eight.database.entity.SearchAdapterData
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity

class SearchCarouselAdapter(
    val mContext: Context,
    val openProfile: (SearchEntity, Fragment) -> Unit,
    val openEpisodeDetail: (AudioData, SearchEntity) -> Unit,
    val playEpisode: (AudioData, SearchEntity) -> Unit,
    val handleShowsDataClick: (String, SearchEntity) -> Unit,
    val showPaymentScreen: (AudioData, SearchEntity, String?) -> Unit,
    val onViewAllClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on first access and then reused, so list and items.value return the same ArrayList
     * instance that updateItems mutates in place.
     */
    val items: Lazy<ArrayList<SearchAdapterData>> = lazy { ArrayList() }

    val list: ArrayList<SearchAdapterData>
        get() = items.value

    override fun getItemCount(): Int {
        return items.value.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ContentListBinding.inflate(LayoutInflater.from(parent.context), parent)
        return CarouselViewHolder(binding)
    }

    inner class CarouselViewHolder(val binding: ContentListBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A new child adapter is built on every bind rather than kept per holder. Any exception,
     * including one raised while reading type.list, is logged and the rest of the bind is skipped,
     * leaving the holder partly bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = items.value[position]
        val carouselHolder = (holder as CarouselViewHolder)
        try {
            val adapter = when (type.type) {
                SearchType.People -> UserListAdapter(
                    mContext,
                    UserClickAction(this),
                )
                SearchType.Shows -> PublishedContentAdapter(
                    mContext,
                    false,
                    PublishedContentClickAction(this),
                )
                SearchType.Episodes -> EpisodeSearchAdapter(
                    mContext,
                    type.type.name,
                    { audioData, searchData ->
                        openEpisodeDetail(audioData, searchData)
                    },
                    { audioData, searchData ->
                        playEpisode(audioData, searchData)
                    },
                    { episodeData, searchData, slug ->
                        showPaymentScreen(episodeData, searchData, slug)
                    },
                )
            }
            val carouselBinding = carouselHolder.binding
            carouselBinding.run {
                actionText.text = type.type.name
                clHorizontalRecyclerParent.setMarginsOptional(bottom = mContext.resources.getDimensionPixelSize(R.dimen.use4))

                // Episodes use showAllText with SearchTypeAction and call gone() on the other
                // button. Every other type does the reverse and uses SearchTypeAltAction, so only
                // one of the two links is shown per section.
                when (type.type) {
                    SearchType.Episodes -> {
                        tvFragmentWithHorizontalAddButton.gone()
                        showAllText.text = mContext.getString(R.string.text_see_all)
                        showAllText.show()
                        showAllText.setOnClickAction(SearchTypeAction(this@SearchCarouselAdapter, type))
                    }
                    else -> {
                        showAllText.gone()
                        tvFragmentWithHorizontalAddButton.text = mContext.getString(R.string.text_see_all)
                        tvFragmentWithHorizontalAddButton.show()
                        tvFragmentWithHorizontalAddButton.setOnClickAction(SearchTypeAltAction(this@SearchCarouselAdapter, type))
                    }
                }

                recyclerView.apply {
                    setHasFixedSize(false)
                    // Episode results stack vertically inside their section, while people and
                    // shows scroll sideways.
                    layoutManager = if (adapter is EpisodeSearchAdapter) {
                        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    } else {
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }

                    isNestedScrollingEnabled = false
                    this.adapter = adapter
                }

                // type.list must hold the element class that matches type.type. Each cast checks
                // only for ArrayList, so a mismatch surfaces later, when elements are read.
                when (adapter) {
                    is PublishedContentAdapter -> {
                        adapter.updateItems(type.list as ArrayList<PublishedContentListItem>)
                    }
                    is EpisodeSearchAdapter -> {
                        adapter.updateItems(type.list as ArrayList<AudioData>)
                    }
                    is UserListAdapter -> {
                        val adapterUsers = adapter.users
                        val newUsers = type.list as ArrayList<UserEntity>
                        // Compares the child's current users with newUsers and sends the resulting
                        // change events to the child. It then replaces the contents of
                        // adapter.users in place, so the same list object stays attached.
                        val diff = DiffUtil.calculateDiff(
                            UserDiffCallback(
                                adapterUsers,
                                newUsers,
                            ),
                        )
                        diff.dispatchUpdatesTo(adapter)
                        adapterUsers.clear()
                        adapterUsers.addAll(newUsers)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }

    /**
     * calculateDiff runs synchronously against the old contents before they are cleared. The list
     * is then refilled and the events dispatched, so RecyclerView sees the new size when it
     * handles them. Errors are logged, and the adapter keeps whatever state it had reached.
     */
    fun updateItems(newList: List<SearchAdapterData>) {
        try {
            Logger2.log("SEARCH CAROUSEL LIST SIZE ${newList.size}", "SEARCH")
            val diffCallback = SearchAdapterDiffCallback(items.value, newList)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            items.value.clear()
            items.value.addAll(newList)
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }
}
