/*
 * Shows win-back posters in a carousel, each with a banner image and a title. The row size depends
 * on the user's subscription state, which bind reads from the shared session on every bind. For
 * trial- or subscription-canceled users, every row gets a fixed width and banner height.
 */
package app.adapters2

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.core.AppSession
import app.core.Logger2
import app.core.UserState
import app.core.getDimensionPixel
import app.core.loadPlaceholderImage
import app.core.show
import app.databinding.PosterItemBinding
import com.network.eight.model.WinBackCarouselData
import com.network.eight.model.getLoggedInActualUserStateEnum

// Adapter for the win-back carousel
class WinBackCarouselAdapter(
    val mContext: Context,
    val contentList: ArrayList<WinBackCarouselData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = contentList.size

    /**
     * Any failure in binding is logged, and the row keeps its previous content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val currentPoster: WinBackCarouselData = contentList[position]
            (holder as CarouselViewHolder).bind(currentPoster)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder = CarouselViewHolder(
        PosterItemBinding.inflate(LayoutInflater.from(mContext), parent)
    )

    inner class CarouselViewHolder(val binding: PosterItemBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        fun bind(currentItem: WinBackCarouselData) {
            val premiumPush = AppSession.premiumUserPush.value
            // The state comes from the latest premium push value, which may be null.
            val currentUserState = getLoggedInActualUserStateEnum(premiumPush?.actualState)

            // Other states never restore the sizes, so a holder enlarged earlier keeps them.
            // Because the state is global, all rows bound at the same moment match.
            if (currentUserState == UserState.TRIAL_CANCELED ||
                currentUserState == UserState.SUBSCRIPTION_CANCELED) {

                val containerLayoutParams = binding.contentLayout.layoutParams
                containerLayoutParams.width = getDimensionPixel(
                    R.dimen.carousel_item_min_width, mContext)
                binding.contentLayout.layoutParams = containerLayoutParams

                val bannerLayoutParams = binding.avatarImage.layoutParams
                bannerLayoutParams.height = getDimensionPixel(
                    R.dimen.carousel_item_max_height, mContext)
                binding.avatarImage.layoutParams = bannerLayoutParams

                loadPlaceholderImage(
                    mContext, currentItem.banner, binding.avatarImage,
                    R.drawable.default_horizontal, false)
            } else {
                loadPlaceholderImage(
                    mContext, currentItem.banner, binding.avatarImage,
                    R.drawable.default_horizontal, false)
            }

            binding.videoCount.apply {
                // The dimension is already in pixels, so the unit is PX to avoid scaling it again.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_base))
                text = currentItem.title
                show()
            }
        }
    }
}
