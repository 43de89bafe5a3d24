/*
 * Holds the subscription screen's chosen song, song state, offer and plan, and exposes one-shot
 * events for errors, loading and the current offer, each created only when first read.
 * refreshGlobalOffer reads the plan's offer list and publishes one offer, or null. Companion
 * helpers build underlined strings from string resources.
 */
package app.subscriptions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.callbacks4.SubscriptionRepository
import app.core.ContentSource
import app.core.SingleLiveEvent
import com.network.eight.R
import com.network.eight.model.OfferDetails
import com.network.eight.model.SongDataClicked
import com.network.eight.model.SubscriptionListItem

class SubscriptionViewModel : ViewModel() {
    var selectedSong: SongDataClicked? = null
    var selectedSongState: ContentSource? = null
    var selectedOffer: OfferDetails? = null
    var subscription: SubscriptionListItem? = null

    var loadOnStart: Boolean = true
    val playerState by lazy { SubscriptionRepository() }

    val errorLiveData: Lazy<SingleLiveEvent<Any>> =
        lazy {
            SingleLiveEvent()
        }

    val loadingLiveData: Lazy<SingleLiveEvent<Any>> =
        lazy {
            SingleLiveEvent()
        }

    val offerLiveData: Lazy<SingleLiveEvent<OfferDetails?>> =
        lazy {
            SingleLiveEvent()
        }

    /**
     * Publishes the first offer in subscription.offerList whose offerVisibility is "GLOBAL"; with
     * offers [A regional, B global, C global] it publishes B. A null subscription, a null list or
     * no global offer publishes null, so subscription must be set before calling.
     */
    fun refreshGlobalOffer() {
        val offersList =
            subscription?.offerList?.filter { offerDetails ->
                offerDetails.offerVisibility == "GLOBAL"
            }
        // Reading value here creates the event if nothing has read it yet; inside apply, value is
        // the event's own value.
        offerLiveData.value?.apply {
            if (offersList.isNullOrEmpty()) {
                value = null
            } else {
                value = offersList.first()
            }
        }
    }

    companion object {
        /** The underlined "View plans" link. */
        fun getViewAllPlansText(mContext: Context): SpannableString =
            SpannableString(mContext.getString(R.string.view_plans)).apply {
                setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        /**
         * The underline spans the whole string, from index 0 to its length.
         */
        fun underlinedText(mContext: Context): SpannableString {
            val content = mContext.getString(R.string.cancel_if_no_subscription_is_needed)
            val textPaint = TextPaint()
            val underlineSpan = UnderlineSpan()
            textPaint.color = ContextCompat.getColor(mContext, R.color.white)
            underlineSpan.updateDrawState(textPaint)
            val s =
                SpannableString(content).let {
                    it.setSpan(underlineSpan, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    it
                }
            return s
        }
    }
}
