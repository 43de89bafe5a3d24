/*
 * Defines a callback for a content info screen that either dismisses the content or opens a
 * published-info child fragment.
 */
package app.callbacks

import android.os.Bundle
import app.core.FragmentUtils
import app.core.show
import com.network.eight.R
import comments.PublishedContentInfoFragment

/**
 * Callback for [ContentInfoFragment]: [kind] 0 dismisses the content, any other value
 * opens the published content info screen in the child container.
 */
class PublishedContentInfoLambda(
    private val host: ContentInfoFragment,
    private val kind: Int,
) : () -> Any
{
    // The return type is Any because code 0 returns whatever dismissContent yields.
    override fun invoke(): Any = when (kind) {
        0 -> host.dismissContent()
        else -> {
            val itemData = host.contentInfoVm.item
            // When the view model holds no item, nothing is shown.
            if (itemData != null) {
                val infoFragment = PublishedContentInfoFragment()
                infoFragment.arguments = Bundle().apply { putParcelable("data", itemData) }
                // The flag and the replies container are set before the fragment is added, and the
                // container view is shown last.
                host.repliesVisible = true
                host.showRepliesContainer()
                with(FragmentUtils) { host.addFragment(infoFragment, R.id.fcvPublishedContentInfoChildContainer) }
                host.getBinding().fcvPublishedContentInfoChildContainer.show()
            }
            Unit
        }
    }
}
