/*
 * Shows recent searches in a RecyclerView, each row holding a SearchType and a JSON string that is
 * parsed into a user, show or episode, once when bound and again when clicked. updateList diffs
 * the old list against the new one and dispatches the changes. onBindViewHolder picks a bind
 * method by type, then wires the row click to handleItemClick and the action icon to the
 * episode-detail callback. Clicks are routed to one of the constructor callbacks, each handed a
 * fresh SearchEntity stamped with the current time, and episode clicks are gated by premium status
 * and access type.
 */
package app.adapters2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.Logger2
import app.core.R
import app.core.audioDataToJson
import app.core.formatCompactInt
import app.core.formatOneDecimal
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.parseAudioData
import app.core.publishedItemToJson
import app.core.setOnClickAction
import app.core.visible
import app.databinding.ItemInfoBinding
import app.profile.ProfileFragment
import app.recyclerview.diff.RecentSearchDataDiffCallback
import com.google.android.material.shape.CornerFamily
import com.google.gson.Gson
import com.network.eight.database.entity.RecentSearchData
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserPremium
import search.SearchType

class RecentSearchAdapter(
    private val mContext: Context,
    private val openProfile: (Fragment) -> Unit,
    private val openEpisodeDetail: (AudioData, SearchEntity) -> Unit,
    private val playEpisode: (AudioData, SearchEntity) -> Unit,
    private val showPaymentScreen: (AudioData, SearchEntity) -> Unit,
    private val handleShowsDataClick: (String, SearchEntity) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, replaced as a whole only by updateList.
     */
    private val items by lazy {
        ArrayList<RecentSearchData>()
    }

    fun updateList(newItems: List<RecentSearchData>) {
        // If even logging the new size throws, the update is dropped and the old contents stay on
        // screen.
        try {
          Logger2.log("RECENT SEARCH LIST SIZE ${newItems.size}","SEARCH")
        } catch (e: Exception) {
            Logger2.logException(e)
            return
        }

        try {
            val diffCallback =
                RecentSearchDataDiffCallback(items, newItems)
            // The diff must be computed against the old contents before they are cleared; it runs
            // on the calling thread.
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            items.clear()
            items.addAll(newItems)
            // Changes are dispatched only after the swap, so item counts read during the
            // notifications match the new list.
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            Logger2.logException(e)
        }

    }

    override fun getItemCount(): Int = items.size


    private fun bindEpisode(binding: ItemInfoBinding, item: RecentSearchData) {
        binding.ivEpisodeSearchItemAction.visible()
        val data = parseAudioData(item.data)
        binding.ivEpisodeSearchItemBanner.apply {
            val radius: Float = 0f
            // Square corners are reset on every bind because a recycled holder may have been a
            // user row with rounded corners.
            val shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(radius).build()
            // Episodes whose parentType is PUBLISH_RECORD use the small square banner; all others
            // use banner2.
            val isExternalEpisode = data.parentType == "PUBLISH_RECORD"
            this.shapeAppearanceModel = shapeAppearanceModel

            loadPlaceholderImage(
                mContext,
                if (isExternalEpisode) data.bannerSquare?.sm else data.banner2,
                this,
                R.drawable.dummy_square_placeholder,
                false
            )
        }

        // Locked when the user is not premium, isGuest is not true, accessType is not FREE and
        // parentType is not RSS; e.g. non-premium, isGuest null, accessType PAID, parentType SHOW
        // gives a lock. A null publishContent also counts as not FREE.
        val premiumEpisode = !isUserPremium() && data.isGuest != true && (data.publishContent?.accessType != "FREE" && data.parentType != "RSS")

        binding.ivEpisodeSearchItemLockedIcon.apply {
            if (premiumEpisode) {
                visible()
            } else {
                gone()
            }
        }

        binding.textFive.text = data.name
        binding.textFour.text = formatStreamCount(data.streams)

        // Hidden when there is no publishContent so a recycled row does not keep a previous row's
        // text.
        binding.textThree.apply {
            if (data.publishContent != null) {
                text = data.publishContent?.name
                visible()
            } else {
                gone()
            }
        }
        binding.textOne.text = buildGenreMoodLabel(data)

    }

    private fun bindShow(binding: ItemInfoBinding, item: RecentSearchData) {
        // Action and lock icons are hidden explicitly because the recycled view may have been an
        // episode row.
        binding.ivEpisodeSearchItemAction.gone()
        binding.ivEpisodeSearchItemLockedIcon.gone()
        val data = Gson().fromJson(item.data, PublishedContentListItem::class.java)
        binding.ivEpisodeSearchItemBanner.apply {
            val radius: Float = 0f
            val shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(radius).build()
            this.shapeAppearanceModel = shapeAppearanceModel
            loadPlaceholderImage(
                mContext,
                data.bannerSquare?.sm,
                this,
                R.drawable.dummy_square_placeholder,
                false
            )
        }
        binding.textFive.text = data.name

        binding.textThree.apply {
            visible()
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right_rating_16dp, 0, 0, 0)
            text = with(data) {
                // Average rating is the review total divided by the reviewer count, e.g. 45 over
                // 10 gives 4.5; a zero total or count shows 0.0, which avoids a float division by
                // zero.
                val ratings = (review ?: 0).toFloat()
                val count = reviewersCount ?: 0
                val rating = when {
                    ratings == 0f || count == 0 -> "0.0"
                    else -> (ratings / count).formatOneDecimal()
                }
                rating
            }

        }

        binding.textFour.text = formatStreamCount(data.streams)
        binding.textOne.text = buildShowTags(data)

    }

    private fun bindUser(binding: ItemInfoBinding, item: RecentSearchData) {
        val data = Gson().fromJson(item.data, UserEntity::class.java)
        binding.ivEpisodeSearchItemBanner.apply {
            // Only user rows get rounded banner corners, sized from a dimension resource.
            val radius: Float = mContext.resources.getDimension(R.dimen.corner_home_imageView_image_2)
            val shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, radius).build()
            this.shapeAppearanceModel = shapeAppearanceModel

            loadPlaceholderImage(mContext, data.avatar, this, R.drawable.dummy_user, false)
        }
        binding.ivEpisodeSearchItemAction.gone()
        binding.ivEpisodeSearchItemLockedIcon.gone()
        binding.textFive.text = data.getFullName(mContext)
        binding.textThree.visible()
        binding.textThree.text = mContext.getString(R.string.user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
        return RecentSearchViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only ever creates RecentSearchViewHolder.
        val holder = holder as RecentSearchViewHolder
        val binding = holder.binding

        // A parse or bind failure returns before click listeners are set for this item.
        try {
            when (item.type) {
                SearchType.People -> {
                    bindUser(binding, item)
                }
                SearchType.Shows -> {
                    bindShow(binding, item)
                }
                SearchType.Episodes -> {
                    bindEpisode(binding, item)
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            return
        }

        try {
            holder.itemView.setOnClickAction { handleItemClick(item) }
            // The action icon always parses the data as AudioData; it is made visible only for
            // episode rows.
            binding.ivEpisodeSearchItemAction.setOnClickAction {
                sendEpisode(openEpisodeDetail, parseAudioData(item.data))
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }

    }

    /**
     * People and show clicks return early; episode clicks fall through to the access check below,
     * and any other type is ignored.
     */
    private fun handleItemClick(item: RecentSearchData) {
        try {
            when (item.type) {
                SearchType.People -> {
                    val user = Gson().fromJson(item.data, UserEntity::class.java)
                    openProfile(
                        ProfileFragment().apply {
                            arguments = Bundle().apply {
                                // The profile screen receives the user id under the "userId"
                                // argument key.
                                putString("userId", user.userId)
                            }
                        }
                    )
                    return
                }
                SearchType.Shows -> {
                    val show = Gson().fromJson(item.data, PublishedContentListItem::class.java)

                    // Unlike sendEpisode, the show entity carries the row's localId.
                    handleShowsDataClick(
                        show.id, SearchEntity(
                            localId = item.localId,
                            searchDataId = show.id,
                            searchData = publishedItemToJson(show),
                            searchDataType = "shows",
                            updatedAt = System.currentTimeMillis()
                        )
                    )
                    return
                }

                SearchType.Episodes -> {}

                else -> return
            }

            val data = parseAudioData(item.data)

            // An episode with no publishContent is ignored on click.
            val content = data.publishContent ?: return
            val userIsPremium = isUserPremium()

            val isFreeContent = content.accessType == "FREE"

            // Non-premium users on non-free content play only if isGuest is true; e.g. PAID with
            // isGuest false opens the payment screen. Premium users and free content always play.
            if (!userIsPremium && !isFreeContent) {

                if (data.isGuest == true) {
                    sendEpisode(playEpisode, data)
                } else {
                    sendEpisode(showPaymentScreen, data)
                }

            } else {
                sendEpisode(playEpisode, data)
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Builds the episode SearchEntity with type "episodes" and no localId, then passes it with the
     * data to the chosen callback.
     */
    private fun sendEpisode(
        function: (AudioData, SearchEntity) -> Unit,
        data: AudioData
    ) {
        function(data, SearchEntity(
            searchDataId = data.songId,
            searchData = audioDataToJson(data),
            searchDataType = "episodes",
            updatedAt = System.currentTimeMillis(),
        ))
    }

    /**
     * Joins the first genre and the first mood with " | ", e.g. genre [Drama, Crime] and mood
     * [Calm] give "Drama | Calm"; with neither present it returns null, which leaves the text view
     * empty.
     */
    private fun buildShowTags(data: PublishedContentListItem): String? {
        return buildString {
            if (!data.genre.isNullOrEmpty()) append(data.genre!![0])
            if (!data.mood.isNullOrEmpty()) {
                if (isNotEmpty()) append(" | ")
                append(data.mood!![0])
            }
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * Same rule as buildShowTags, applied to an episode's genre and mood lists.
     */
    private fun buildGenreMoodLabel(data: AudioData): String? {
        return buildString {
            if (!data.genre.isNullOrEmpty()) append(data.genre!![0])
            if (!data.mood.isNullOrEmpty()) {
                if (isNotEmpty()) append(" | ")
                append(data.mood!![0])
            }
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * The plural form is chosen by the raw count, while the displayed number is the compact form;
     * both go into the plays_count template.
     */
    private fun formatStreamCount(count: Int): String {
        val formattedCount = count.formatCompactInt()
        val pluralName =
            mContext.resources.getQuantityString(R.plurals.count_plays, count, count)
        return mContext.getString(R.string.plays_count, formattedCount, pluralName)
    }

    inner class RecentSearchViewHolder(val binding: ItemInfoBinding) :
        RecyclerView.ViewHolder(binding.root)
}
