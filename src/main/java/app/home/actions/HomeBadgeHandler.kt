/*
 * Single-argument home screen callback; the kind fixed at construction picks one of three
 * reactions to the value. Kind 0 opens a fragment, kind 1 dismisses the loading dialog, and any
 * other kind updates the badge count.
 */
package app.home.actions

import app.core.ContentSource
import app.core.gone
import app.core.visible
import com.network.eight.model.FragmentContainerModel
import com.network.eight.model.isUserRegistered
import com.network.eight.ui.home.HomeActivity
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class HomeBadgeHandler(
        val activity: HomeActivity,
        val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(x: Any?) {
        when (kind) {
            1 -> {
                x as Boolean?
                activity.dismissLoadingDialog()
                if (!isUserRegistered()) {
                    JSONObject().apply {
                        val source = ContentSource.DYNAMIC_LINK
                        put("source", source)
                    }
                }
            }
            0 -> {
                // The cast throws ClassCastException for any non-null value that is not a
                // FragmentContainerModel; a null model only dismisses the loading dialog.
                val model = x as FragmentContainerModel?
                activity.dismissLoadingDialog()
                if (model != null) {
                    activity.addFragmentWithTag(model.fragment, model.tag)
                }
            }
            else -> {
                val count = x as Long?
                val badge = activity.binding.tvBadgeCount
                // A null count, zero or a negative count hides the badge.
                if (count != null && count > 0L) {
                    // Counts from 1 to 99 show as digits, and 100 or more shows as 99+, so a count
                    // of 250 displays 99+.
                    badge.text = if (count < 100L) count.toString()
                    else "99+"
                    badge.visible()
                } else {
                    badge.gone()
                }
            }
        }
    }
}
