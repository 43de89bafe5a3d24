package notification

import androidx.fragment.app.Fragment
import app.core.gone
import app.core.visible
import kotlinext.LambdaBase

class EmptyStateCallback(
    val owner: NotificationFragment,
    val type: Int,
) : LambdaBase(1), Function1<Any?, Unit> {

    /**
     * type 0 handles an error message. Any other type shows the given content fragment.
     */
    override fun invoke(p1: Any?) {
        owner.run {
            when (type) {
                0 -> {
                    val string = p1 as String?
                    binding.tvNotificationMessage.gone()
                    binding.pbNotificationProgress.gone()
                    // The message appears only when nothing is listed. When items are present, the
                    // error just hides the progress bar.
                    if (notificationAdapter.items.isEmpty()) {
                        binding.tvNotificationMessage.apply {
                            text = string
                            visible()
                        }
                    }
                }
                else -> {
                    val fragment = p1 as Fragment
                    parent.showContentFragment(fragment, false)
                }
            }
        }
    }
}
