/*
 * Lists episode search results as rows showing name, genre and mood, duration, stream count, show
 * name, banner and a lock badge, and routes taps to the caller's callbacks. updateItems replaces
 * the list by diffing old against new, so only changed rows are redrawn. Binding attaches save
 * actions and a row action. The view holder's onEpisodeClick chooses between playing an episode
 * and opening payment, and gives each callback a SearchEntity that carries the episode's JSON
 * form.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.*
import app.databinding.ItemInfoBinding
import app.recyclerview.diff.EpisodeDiffCallback
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.model.isUserPremium

class EpisodeSearchAdapter(
    private val context: Context,
    val sourceType: String?,
    val showEpisodeDetail: (AudioData, SearchEntity) -> Unit,
    private val playEpisode: (AudioData, SearchEntity) -> Unit,
    private val showPaymentOnClick: (AudioData, SearchEntity, String?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, also exposed through items; every read and write in this adapter goes to this
     * one instance.
     */
    private val episodes by lazy { ArrayList<AudioData>() }

    fun updateItems(newList: List<AudioData>) {
        // The diff must be calculated before the list is cleared, because the callback is given
        // the live items list and would otherwise compare the new list against an empty one.
        val diffCallback = EpisodeDiffCallback(items, newList as ArrayList<AudioData>)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }


    val items get() = episodes

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val itemBinding =
            ItemInfoBinding.inflate(LayoutInflater.from(parent.context), parent)
        return EpisodeViewHolder(itemBinding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val epWithParent = items[position]

        holder as EpisodeViewHolder
        with(holder.binding) {
            textFive.text = epWithParent.name
            // Only the first genre and first mood are used: genre [Drama] with mood [Calm] gives
            // "Drama | Calm", a mood alone gives "Calm", and with neither the label is hidden.
            var genreMoodText = ""
            if (epWithParent.genre?.isNotEmpty() == true)
                genreMoodText = epWithParent.genre!![0]
            if (epWithParent.mood?.isNotEmpty() == true)
                genreMoodText =
                    "$genreMoodText${if (genreMoodText.isNotEmpty()) " | " else ""}${epWithParent.mood!![0]}"
            genreMoodText.ifEmpty { null }?.let {
                textOne.text = it
                textOne.show()
            } ?: textOne.hide()

            textTwo.text = TimeUtils.formatSecondsAsMinutes(epWithParent.duration)

            val streamCount = epWithParent.streams
            // The plural form of the label is chosen from the raw stream count, while the number
            // itself is shown in compact form.
            textFour.text = context.getString(
                R.string.text_two,
                streamCount.formatCompactInt(),
                context.resources
                    .getQuantityString(R.plurals.streams_label, streamCount, streamCount)
            )

            epWithParent.publishContent?.let {
                textThree.text = it.name
                textThree.show()
            } ?: textThree.hide()

            // Published-record episodes use the md variant of the square banner; every other
            // parent type uses banner2.
            val imageUrl = if (epWithParent.parentType == ContentType.PUBLISH_RECORD.name) epWithParent.bannerSquare?.md else epWithParent.banner2
            context.loadPlaceholderImage(
                imageUrl,
                ivEpisodeSearchItemBanner,
                R.drawable.placeholder,
                false
            )

            // The lock badge is hidden for premium users, guest episodes, free published content
            // or RSS parents, and shown in every other case.
            if (isUserPremium() || epWithParent.isGuest == true || epWithParent.publishContent?.contentAccessType == AccessType.FREE || epWithParent.parentType == "RSS") {
                ivEpisodeSearchItemLockedIcon.hide()
            } else {
                ivEpisodeSearchItemLockedIcon.show()
            }

            // The action icon and the banner each get their own save action built from the holder
            // and the episode; the row itself gets a search action that holds this adapter.
            ivEpisodeSearchItemAction.setOnClickAction(AudioSaveAction(holder, epWithParent))
            ivEpisodeSearchItemBanner.setOnClickAction(AudioSaveAltAction(holder, epWithParent))

            holder.itemView.setOnClickAction(
                EpisodeSearchAction(
                    epWithParent,
                    this@EpisodeSearchAdapter
                )
            )
        }
    }

    inner class EpisodeViewHolder(val binding: ItemInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {


        /**
         * Nothing happens when parentType is null, or when a published record has no
         * publishContent.
         */
        fun onEpisodeClick(holder: EpisodeViewHolder, epWithParent: AudioData) {
            epWithParent.parentType?.let { parentType ->
                when (parentType) {
                    ContentType.PUBLISH_RECORD.name -> {
                        val publishRecord = epWithParent.publishContent
                        if (publishRecord == null) return
                        // Premium users and free published records play directly; only locked
                        // records reach the else branch.
                        if (isUserPremium() || publishRecord.contentAccessType == AccessType.FREE) {
                            // Each callback gets a new SearchEntity keyed by songId, tagged
                            // "episodes" and stamped with the current time in milliseconds.
                            playEpisode.invoke(
                                epWithParent, SearchEntity(
                                    searchDataId = epWithParent.songId,
                                    searchData = audioDataToJson(epWithParent),
                                    searchDataType = "episodes",
                                    updatedAt = System.currentTimeMillis()
                                )
                            )
                        } else {
                            // Locked content: guests still play it, everyone else is sent to payment
                            if (epWithParent.isGuest==true) {
                                playEpisode.invoke(
                                    epWithParent, SearchEntity(
                                        searchDataId = epWithParent.songId,
                                        searchData = audioDataToJson(epWithParent),
                                        searchDataType = "episodes",
                                        updatedAt = System.currentTimeMillis()
                                    )
                                )
                                // This return stops a guest play from also reaching the payment
                                // callback.
                                return
                            }
                            showPaymentOnClick.invoke(
                                epWithParent, SearchEntity(
                                    searchDataId = epWithParent.songId,
                                    searchData = audioDataToJson(epWithParent),
                                    searchDataType = "episodes",
                                    updatedAt = System.currentTimeMillis()
                                ), sourceType
                            )
                        }
                    }

                    else -> {
                        // Any parent type other than a published record plays without access
                        // checks.
                        playEpisode.invoke(
                            epWithParent, SearchEntity(
                                searchDataId = epWithParent.songId,
                                searchData = audioDataToJson(epWithParent),
                                searchDataType = "episodes",
                                updatedAt = System.currentTimeMillis()
                            )
                        )
                    }
                }
            }
        }
    }
}
