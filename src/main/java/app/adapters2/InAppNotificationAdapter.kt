/*
 * Binds in-app notification records into one card layout in two passes inside onBindViewHolder.
 * The first pass builds the styled title from the record's type string. The second pass maps that
 * same string to an InAppActionType and sets the thumbnail shape and image, the subtitle, and the
 * row click action. Every action object receives this adapter and the record, and the action
 * button gets its handler last. The rows come from items, which updateList replaces only after
 * diffing against the old contents.
 */
package app.adapters2

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.R
import app.core.InAppActionType
import app.core.Logger2
import app.core.getColorCompat
import app.core.getTypeface
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.show
import app.databinding.ActionCardBinding
import app.recyclerview.diff.InAppNotificationModelDiffCallback
import com.google.gson.Gson
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.database.entity.NotificationContentData
import com.network.eight.database.entity.NotificationStationData
import com.network.eight.database.entity.NotificationUserBankDetailsData

//  Constants
private const val TYPE_SERIES = "SERIES"
/**
 * These two strings are also names of InAppActionType constants, so one type value picks both the
 * title styling here and the matching action branch later.
 */
private const val TYPE_STATION_DETAILS = "STATION_DETAILS_STATUS"
private const val TYPE_USER_DETAILS = "USER_DETAILS_STATUS"

//  Composite
private const val COMPOSITE_SECONDARY_COLOR = R.color.composite_secondary_two

//  Dimension
private const val AVATAR_IMG_SIZE = R.dimen.settings_profile_avatar_size

/**
 * Used as the corner radius for series and station thumbnails, not as a height.
 */
private const val SERIES_IMG_HEIGHT = R.dimen.series_img_height
private const val PLACE_HOLDER = R.drawable.gradient_brand

class InAppNotificationAdapter(
    val mContext: Context,
    val openProfile: (String) -> Unit,
    val performAction: (String, String, String, String) -> Unit,
    val onItemClick: (Fragment) -> Unit,
    val onStationClick: (String) -> Unit,
    openRepliesPage: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row, which updateList alone replaces.
     */
    val items: ArrayList<InAppNotificationModel> by lazy { ArrayList() }

    /**
     * Reading this before something assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var onFragmentOpen: (Fragment) -> Unit

    override fun getItemCount() = items.size

    /**
     * There is only one view type, so every row uses the same card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        NotificationViewHolder(
            ActionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData: InAppNotificationModel = items[position]
        // The cast relies on every holder coming from onCreateViewHolder.
        val notificationHolder: NotificationViewHolder = holder as NotificationViewHolder

        // - - what - -
        val boldFont = getTypeface(R.font.sf_pro_text_bold, mContext)

        // If the font fails to load, nothing is bound, so a recycled row keeps the previous item's
        // text, image and click handlers.
        if (boldFont == null) return

        try {
            // - - where - -
            val title = notificationHolder.binding.titleText
            val subtitle = notificationHolder.binding.tvNotificationItemSubMessage
            val thumbnail = notificationHolder.binding.ivNotificationItemNotificationImage
            val button = notificationHolder.binding.btNotificationItemActionButton

            when (itemData.type) {
                TYPE_SERIES -> {
                    title.setTextAppearance(R.style.TextMediumPlus_Bold)
                    title.text = itemData.message.text
                }
                // The whole message is bold in the secondary colour. Then the text after the first
                // colon is recoloured. Because that span is added later, it wins on the overlap.
                // For "Status: Rejected", the colon is at 6, so the span covers 7..16 in the error
                // colour, because "reject" matches case-insensitively anywhere in the text.
                TYPE_STATION_DETAILS, TYPE_USER_DETAILS -> {
                    val spannable = SpannableString(itemData.message.text).apply {
                        setSpan(
                            StyleSpan(boldFont.style),
                            0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(getColorCompat(
                                COMPOSITE_SECONDARY_COLOR, mContext)),
                            0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // With no colon, the whole message keeps the secondary colour and no status
                    // colour is applied.
                    val colonIndex: Int = itemData.message.text.indexOf(':')
                    if (colonIndex >= 0) {
                        val colorRes: Int = when {
                            itemData.message.text.contains("reject", true) ->
                                ContextCompat.getColor(mContext, R.color.error)
                            else ->
                                ContextCompat.getColor(mContext, R.color.success)
                        }
                        spannable.setSpan(
                            ForegroundColorSpan(colorRes),
                            colonIndex + 1,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    notificationHolder.binding.titleText.text = spannable
                }
                else -> {
                    // Builds "people text body", with single spaces only where earlier content
                    // exists. For people "ab", text "liked" and body "xy", the result is "ab liked
                    // xy", startTopPart is 2 and startBottomPart is 8. The bottom span therefore
                    // covers 8..11, including the leading space.
                    val builder = StringBuilder()
                    val people = itemData.message.people
                    // -1 marks a missing people value, so the span check below skips it.
                    val startTopPart = people?.length ?: -1
                    if (people != null) builder.append(people)
                    if (builder.isNotEmpty()) builder.append(" ")
                    builder.append(itemData.message.text)

                    val body = itemData.message.body
                    var startBottomPart = -1
                    if (body != null) {
                        startBottomPart = builder.length
                        if (builder.isNotEmpty()) builder.append(" ")
                        builder.append(body)
                    }

                    val spannable = SpannableString(builder)
                    // The > 0 test skips both a null people value (-1) and an empty one (0).
                    if (startTopPart > 0) {
                        spannable.setSpan(
                            StyleSpan(boldFont.style),
                            0, startTopPart,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            ForegroundColorSpan(getColorCompat(
                                COMPOSITE_SECONDARY_COLOR, mContext)),
                            0, startTopPart,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // If people is null and text is empty, the body starts at 0 and is left
                    // unstyled.
                    if (startBottomPart > 0) {
                        spannable.setSpan(
                            StyleSpan(boldFont.style),
                            startBottomPart, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            ForegroundColorSpan(getColorCompat(
                                COMPOSITE_SECONDARY_COLOR, mContext)),
                            startBottomPart, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    notificationHolder.binding.titleText.text = spannable
                    subtitle.gone()
                }
            }


            // - - how - -
            val type = InAppActionType.values().find { it.name == itemData.type } ?: run {
                resetRow(notificationHolder.binding)
                return
            }
            when (type) {
                // These types show the sender's avatar and open something on row click. Their
                // subtitle was already hidden by the generic title branch.
                InAppActionType.USER_PROFILE_EDIT,
                InAppActionType.CHANNEL_PROFILE_EDIT,
                InAppActionType.CHANNEL_INVITATION_RECEIVED,
                InAppActionType.NEW_USER_DEACTIVATED -> {
                    val owner = itemData.user.avatar
                    loadPlaceholderImage(mContext, owner, thumbnail, PLACE_HOLDER, false)

                    notificationHolder.itemView.setOnClickAction(
                        InAppNotificationOpenAction(this, itemData)
                    )
                }
                InAppActionType.CHANNEL_INVITATION_ACCEPTED -> {
                    subtitle.gone()

                    // The avatar size dimension serves as the corner radius.
                    val radius = mContext.resources.getDimension(AVATAR_IMG_SIZE)
                    val shapeAppearance = thumbnail.shapeAppearanceModel.toBuilder()
                        .setAllCornerSizes(radius).build()
                    thumbnail.shapeAppearanceModel = shapeAppearance

                    val thumbNailUrl: String? = itemData.user.avatar
                    loadPlaceholderImage(mContext, thumbNailUrl, thumbnail, PLACE_HOLDER, false)

                    notificationHolder.itemView.setOnClickAction(
                        InAppNotificationDismissAction(this, itemData)
                    )

                    val following = itemData.user.isFollowing
                    if (following != null) {
                        // The if expression sets the button colour as a side effect and yields the
                        // label. A null isFollowing leaves the old label and colour.
                        button.text = if (following) {
                            button.setTextColor(
                                ContextCompat.getColor(mContext, R.color.complementary))
                            mContext.getString(R.string.actor_following)
                        } else {
                            button.setTextColor(
                                ContextCompat.getColor(mContext, COMPOSITE_SECONDARY_COLOR))
                            mContext.getString(R.string.follow)
                        }
                    }
                    button.gone()
                }
                InAppActionType.SERIES_EPISODE_UPLOAD -> {
                    try {
                        // Serialising data back to JSON and parsing it again turns whatever type
                        // data holds into the typed class.
                        val gson = Gson()
                        val data = gson.fromJson(
                            gson.toJson(itemData.data),
                            NotificationContentData::class.java
                        )
                        // Without series data, the thumbnail and subtitle keep whatever they
                        // showed before, yet the click action below is still set.
                        data?.seriesData?.let { itData ->
                            val cornerRadius = mContext.resources.getDimension(
                                SERIES_IMG_HEIGHT)
                            val shapeAppearanceImage = thumbnail.shapeAppearanceModel.toBuilder()
                                .setAllCornerSizes(cornerRadius).build()
                            thumbnail.shapeAppearanceModel = shapeAppearanceImage
                            val thumbNailUrl: String? = itData.bannerSquare?.xsm
                            loadPlaceholderImage(
                                mContext, thumbNailUrl, thumbnail, R.drawable.default_vertical, false)

                            // The subtitle is limited to one line, with an ellipsis at the end.
                            subtitle.setTextAppearance(R.style.Caption_Regular)
                            subtitle.maxLines = 1
                            subtitle.ellipsize = TextUtils.TruncateAt.END
                            subtitle.text = itData.name
                            subtitle.show()
                        }
                        notificationHolder.itemView.setOnClickAction(
                            SeriesClickAction(this, data, itemData))
                    } catch (e: Exception) {
                        // Failures are logged here, so binding still continues to the button
                        // wiring.
                        Logger2.logException(e)
                    }
                }
                InAppActionType.STATION_DETAILS_STATUS -> {
                    val gson = Gson()
                    // A null result resets the row; any other failure here jumps to the outer
                    // catch and skips the button action.
                    val data: NotificationStationData = gson.fromJson(
                        gson.toJson(itemData.data),
                        NotificationStationData::class.java
                    ) ?: run {
                        resetRow(notificationHolder.binding)
                        return
                    }

                    val cornerRadius = mContext.resources.getDimension(SERIES_IMG_HEIGHT)
                    val shapeAppearanceImage = thumbnail.shapeAppearanceModel.toBuilder()
                        .setAllCornerSizes(cornerRadius).build()
                    thumbnail.shapeAppearanceModel = shapeAppearanceImage
                    loadPlaceholderImage(
                        mContext, data.stationBanner, thumbnail, R.drawable.default_vertical, false)

                    notificationHolder.itemView.setOnClickAction(
                        StationNotificationAction(this, data, itemData)
                    )

                    // A rejection reason appears as the subtitle. Otherwise the subtitle is
                    // hidden, so a recycled row does not show stale text.
                    val reason = data.rejectionReason
                    if (reason != null) {
                        subtitle.text = reason
                        subtitle.show()
                    } else {
                        subtitle.gone()
                    }
                }
                InAppActionType.USER_DETAILS_STATUS -> {
                    val gson = Gson()
                    val data = gson.fromJson(
                        gson.toJson(itemData.data),
                        NotificationUserBankDetailsData::class.java
                    )

                    // Like the accepted-invitation case, the avatar size sets the corner radius.
                    val radius = mContext.resources.getDimension(AVATAR_IMG_SIZE)
                    val shapeAppearance = thumbnail.shapeAppearanceModel.toBuilder()
                        .setAllCornerSizes(radius).build()
                    thumbnail.shapeAppearanceModel = shapeAppearance
                    loadPlaceholderImage(mContext, data.ownerAvatar, thumbnail, PLACE_HOLDER, false)

                    val channelName = data.rejectionReason
                    if (channelName != null) {
                        subtitle.text = channelName
                        subtitle.show()
                    } else {
                        subtitle.gone()
                    }

                    notificationHolder.itemView.setOnClickAction(
                        BankDetailsNotificationAction(this, data, itemData))
                }
                else -> {
                    //  Do nothing
                }
            }

            // Reached by every matched type, including those in the empty else branch, but not
            // after an early return or an exception.
            button.setOnClickAction(
                InAppReplyAction(type, itemData, this, notificationHolder.binding))
        } catch (e: Exception) {
            // After an exception, the row stays partly bound with whatever was set before the
            // failure.
            Logger2.logException(e)
        }
    }

    /**
     * Clears both click listeners and swaps in the placeholder image, so a recycled row cannot
     * open the previous item. Text, subtitle and thumbnail shape are left unchanged.
     */
    private fun resetRow(binding: ActionCardBinding) {
        binding.root.setOnClickListener(null)
        binding.btNotificationItemActionButton.setOnClickListener(null)
        loadPlaceholderImage(
            mContext, null, binding.ivNotificationItemNotificationImage, PLACE_HOLDER, false)
    }

    inner class NotificationViewHolder(val binding: ActionCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The diff is computed synchronously against the old items and dispatched before the list is
     * replaced. The cast throws ClassCastException for a MutableList that is not an ArrayList.
     * addAll fills the adapter's own list, so later changes to newList do not reach it.
     */
    fun updateList(newList: MutableList<InAppNotificationModel>) {
        val diffCallback = InAppNotificationModelDiffCallback(
            items, newList as ArrayList<InAppNotificationModel>)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)

        items.clear()
        items.addAll(newList)
    }
}
