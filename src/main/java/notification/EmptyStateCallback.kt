/*
 * Turns a NotificationFragment into a one-argument function whose action is chosen by type. The
 * fragment observes the notification list with type 2 and error messages with type 0. It hands
 * type 1 to the adapter, which falls into the else branch and shows a fragment.
 */
package notification

import androidx.fragment.app.Fragment
import app.core.gone
import app.core.visible
import com.network.eight.database.entity.InAppNotificationModel
import kotlin.jvm.internal.Lambda

class EmptyStateCallback(
    val owner: NotificationFragment,
    val type: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * type 0 handles an error message, type 2 lists the loaded notifications. Any other type shows
     * the given content fragment.
     */
    override fun invoke(p1: Any?) {
        owner.run {
            when (type) {
                0 -> {
                    val string = p1 as String?
                    binding.tvNotificationMessage.gone()
                    // Both the message and the progress bar are hidden first. The message is shown
                    // again below only if the adapter holds no items, so an error on a later page
                    // keeps the current rows in view.
                    binding.pbNotificationProgress.gone()
                    if (notificationAdapter.items.isEmpty()) {
                        binding.tvNotificationMessage.apply {
                            text = string
                            visible()
                        }
                    }
                }
                2 -> {
                    binding.pbNotificationProgress.gone()
                    // The unchecked cast relies on the observed LiveData carrying an ArrayList of
                    // InAppNotificationModel.
                    notificationAdapter.updateList(p1 as ArrayList<InAppNotificationModel>)
                }
                else -> {
                    val fragment = p1 as Fragment
                    parent.showFragment(fragment, false)
                }
            }
        }
    }
}
