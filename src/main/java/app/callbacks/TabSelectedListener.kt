package app.callbacks

import app.core.*
import com.google.android.material.tabs.TabLayout

/**
 * Every handled tab event collapses the app bar with animation. b also resets the tab text colour
 * and reloads the tab content.
 */
class TabSelectedListener(
    private val fragment: PublishedContentInfoFragment,
) : TabLayout.d_2 {
    override fun a(tab: TabLayout.g_2?) {
        fragment.binding.appBar.setExpanded(false, true, true)
    }

    override fun b(tab: TabLayout.g_2?) {
        tab?.apply {
            fragment.binding.tabLayout.resetTabTextColor(fragment.mContext, d)
            fragment.binding.appBar.setExpanded(false, true, true)
            fragment.refreshTabsContent()
        }
    }

    override fun c(tab: TabLayout.g_2?) {
        tab?.apply {
            fragment.binding.tabLayout.setTabTextColorActive(fragment.mContext, d)
        }
    }
}
