package app.callbacks

import app.core.*
import com.google.android.material.tabs.TabLayout
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * Every handled tab event but a reselect collapses the app bar with animation. Selecting also
 * resets the tab text colour and reloads the tab content.
 */
class TabSelectedListener(
    private val fragment: SingleDetailFragment,
) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {
        fragment.getBinding().ablPublishedContentInfo.setExpanded(false, true)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.apply {
            fragment.getBinding().tlPublishedContentInfo.resetTabTextColor(fragment.mContext, position)
            fragment.getBinding().ablPublishedContentInfo.setExpanded(false, true)
            fragment.refreshTabsContent()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        tab.apply {
            fragment.getBinding().tlPublishedContentInfo.setTabTextColorActive(fragment.mContext, position)
        }
    }
}
