package comments

import android.transition.Fade
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.callbacks.MultiActionLambda
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.ui.coldStart.ColdStartActivity
import app.core.Logger2
import app.core.gone
import app.core.loadPlaceholderImage
import app.core.setOnClickAction
import app.core.visible
import app.handler.MultiActionCallback
import kotlin.jvm.internal.Lambda
import app.launch.SingleDetailViewModel
import app.referral.ReferralDetailFragment
import app.share.ui.ShareBottomSheet
import app.dialogs.BackRecommendSheet
import app.dialogs.SongOptionsDialog
import ui.profile.fans.DisplayPictureFragment
import home.web.WebViewFragment

/**
 * Single-argument callback that runs the action selected by [kind] against [target]. The kinds
 * nothing in this version creates stand in DispatchLambda.lib.kt.
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The owner argument is ignored; the fragment becomes the target, so the kind must be one
     * whose branch casts the target to that fragment's class.
     */
    constructor(owner: LifecycleOwner, fragment: Fragment, kind: Int) : this(fragment, kind)

    /**
     * Each kind expects its own target and value types. A mismatch throws ClassCastException here
     * rather than being skipped, and the result is always Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                (target as WebViewFragment).parentActivity.toggleFragmentContainer(false)
            }

            7 -> {
                val isShown = value as Boolean
                val fragment = target as DisplayPictureFragment
                // False shows a retry-style alert wired to callback kind 9 instead of the picture
                // and name.
                if (isShown) {
                    val binding = fragment.binding
                    val editButton = binding.closeButton
                    editButton.visible()
                    editButton.setOnClickAction { MultiActionLambda(fragment, 3)() }
                    val name = binding.compactText
                    name.visible()
                    name.text = fragment.vm.userData.getFullName(fragment.mContext)
                    Fade()
                    loadPlaceholderImage(
                        fragment.mContext,
                        fragment.vm.userData.avatar,
                        fragment.binding.compactImage,
                        R.drawable.ic_avatr_icon,
                        false
                    )
                } else {
                    Logger2.showMessage(
                        fragment.mContext,
                        fragment.getString(R.string.default_error_message)
                    ) { MultiActionCallback(fragment, 9)(it) }
                }
            }

            9 -> {
                Logger2.log(value as String)
                (target as ReferralDetailFragment).copyWhatsappLayoutBinding.retryButton.visible()
            }

            11 -> {
                val message = value as String?
                Logger2.showMessage((target as ShareBottomSheet).mContext, message)
            }

            19 -> {
                (target as ColdStartActivity).finish()
            }

            21 -> {
                val body = value as ErrorBody
                (target as SingleDetailViewModel).shareStatus.value.value = body.errorMessage
            }

            23 -> {
                val message = value as String?
                val sheet = target as BackRecommendSheet
                val binding = sheet.binding
                if (message != null) {
                    binding.mbContentRecommendationSubscribe.gone()
                } else {
                    sheet.updatePlayButton()
                }
            }

            24 -> {
                val message = value as String?
                val dialog = target as SongOptionsDialog
                val shareDialog = dialog.shareDialog
                // Any open share dialog is closed first, whether the share succeeded or failed.
                if (shareDialog != null && shareDialog.isShowing) {
                    dialog.shareDialog?.dismiss()
                }
                if (message != null) {
                    Logger2.showMessage(dialog.mContext, message)
                } else {
                    dialog.dismiss()
                }
            }

            else -> Unit
        }
        return Unit
    }
}
