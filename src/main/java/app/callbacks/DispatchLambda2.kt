package app.callbacks

import app.core.ContentSource
import app.core.Logger
import app.core.canAccessContent
import app.core.FragmentUtils
import app.core.copyToClipboard
import app.core.show
import app.mylibrary.ui.MySpaceFragment
import app.referral.ReferralDetailFragment
import app.referral.share.ReferralShareFragment
import app.databinding.WalletScreenBinding
import com.network.eight.R
import com.network.eight.model.isUserRegistered
import kotlin.jvm.internal.Lambda
import org.json.JSONObject
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * One callback type serves many call sites: kind picks the branch, and target and argument are
 * cast to whatever that branch expects, so a mismatched pair throws ClassCastException when
 * invoked.
 */
class DispatchLambda2(
    val kind: Int,
    val target: Any?,
    val argument: Any?,

    ) : Lambda<Unit>(0), () -> Unit {
    /**
     * Any kind not listed, including negatives and 13 or more, falls through to the last branch.
     */
    override fun invoke(): Unit = when (kind) {
        2 -> { //SingleDetailFragment
            val fragment = target as SingleDetailFragment
            val song = fragment.detailVm.buildSongData(contentSource = ContentSource.HOME)
            if (song != null) {
                // audioList must hold at least one item; indexing [0] throws on an empty list.
                val isLiveStream = song.audioList[0].canAccessContent(
                    fragment.detailVm.contentItem?.contentAccessType,
                    fragment.detailVm.contentItem?.contentType
                )
                if (isLiveStream) {
                    // A null argument is treated as a tap that did not come from a notification.
                    val notificationClick = (argument as Boolean?) ?: false
                    // Registered users and notification taps both go straight to setClickedSong.
                    if (!isUserRegistered() && !notificationClick) {
                        // Unregistered users only get the event properties built; nothing is opened
                        fragment.parentActivity
                        JSONObject().apply {
                            put("source", fragment.detailVm.streamingType)
                            put(
                                "content_title",
                                fragment.detailVm.contentItem?.name
                            )
                        }
                    } else
                        fragment.parentActivity.setClickedSong(song)
                } else {
                    fragment.parentActivity.playSongData(song)
                }
            } else {
                // With no song built, the alert's action moves the activity back to its live
                // state.
                Logger.showMessage(context = fragment.mContext, message = fragment.getString(R.string.unknown_error), onPositiveClick = { fragment.parentActivity.setLiveState() })
            }
            Unit
        }
        6 -> {//ReferralDetailFragment
            FragmentUtils.replaceFragment(
                target as ReferralDetailFragment,
                ReferralShareFragment(),
                R.id.fcv_referral_detail_child_container
            )
            (argument as WalletScreenBinding).fragmentContainer.show()
        }
        else -> { //MySpaceFragment
            (target as MySpaceFragment).mContext.copyToClipboard(
                label = argument as String,
                text = (target as MySpaceFragment).getString(R.string.promo_code_copied)
            )
        }
    }
}
