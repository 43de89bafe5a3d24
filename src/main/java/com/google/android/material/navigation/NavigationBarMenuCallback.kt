/*
 * Handles bottom-navigation selections on the home screen. The HomeActivity and the view come from
 * the listener's target and payload. Selecting the current tab again only scrolls the shows list
 * or refreshes the trending list. Selecting another tab adds its fragment if needed, shows its
 * container and hides the rest, sets the header and gradient, and logs an analytics event. It also
 * sends actions to other tabs through the view model, then records the tab and refreshes content.
 */
package com.google.android.material.navigation

import app.analytics.trackEventAllChannels
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentContainerView
import app.callbacks3.CallbackAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import app.mylibrary.ui.MySpaceFragment
import search.SearchFragment
import app.trending.TrendingFragment
import androidx.core.content.ContextCompat
import app.core.AppSession as AppStore
import app.core.FragmentUtils.addFragmentToActivity
import com.network.eight.ui.home.SearchFragmentAction
import com.network.eight.ui.home.TrendingFragmentAction
import app.core.gone
import app.core.show

class NavigationBarMenuCallback(navigation: BottomNavigationView, private val selectedListener: CallbackAdapter?) :
    MenuBuilder.Callback {
    /**
     * Holds the constructor's navigation as its NavigationBarView type; onMenuItemSelected reads
     * the view from the listener's payload instead.
     */
    @JvmField
    val navigationBarView: NavigationBarView = navigation

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = selectedListener
        // Without a listener every selection is refused and the UI is left untouched.
        if (listener == null) {
            return false
        }
        // Assumes the listener holds HomeActivity and BottomNavigationView. Anything else throws
        // ClassCastException.
        val activity: HomeActivity = listener.target as HomeActivity
        val bottomNavigation: BottomNavigationView = listener.payload as BottomNavigationView
        // Runs before the reselect check, so even reselecting a tab clears the content list and
        // hides the home fragment container.
        activity.clearContentListFragment()
        val fcvHomeFragmentContainer: FragmentContainerView =
            activity.binding.fcvHomeFragmentContainer
        fcvHomeFragmentContainer.gone()
        // A reselect returns true early and skips the fragment swaps, analytics and refreshContent
        // below.
        if (activity.selectedTabId == item.itemId) {
            if (activity.selectedTabId == R.id.navigation_shows) {
                activity.getViewModel().withSeriesFragment(
                    activity.supportFragmentManager,
                    { it.scrollToTop() }
                )
            }
            if (activity.selectedTabId == R.id.navigation_trending) {
                activity.getViewModel().withSheetFragment(
                    activity.supportFragmentManager,
                    { it.refreshList() }
                )
            }
            return true
        }

        when (item.itemId) {
            R.id.navigation_mySpace -> {
                AppStore.sharedFlag.value = false
                // Each tab adds its fragment only when its container holds none, so later visits
                // reuse it instead of stacking copies.
                if (activity.supportFragmentManager.findFragmentById(R.id.fcv_home_my_space_container) == null) {
                    activity.addFragmentToActivity(MySpaceFragment(), R.id.fcv_home_my_space_container, null)
                }
                val binding = activity.binding
                // Passing null drops every pending callback and message on mainHandler, so work
                // posted for the previous tab does not run after the switch.
                activity.mainHandler.removeCallbacksAndMessages(null)
                val ivHomeHeaderIcon: AppCompatImageView = binding.ivHomeHeaderIcon
                // Only My Space sets a fixed profile icon and dark background; search and trending
                // use updateHeaderIcon.
                ivHomeHeaderIcon.setImageResource(R.drawable.ic_profile_active)
                ivHomeHeaderIcon.show()
                val color: Int = ContextCompat.getColor(activity, R.color.color_282828)
                binding.homeRoot.setBackgroundColor(color)
                binding.fcvHomeSearchContainer.gone()
                binding.fcvHomeMySpaceContainer.show()
                binding.fcvHomeTrendingContainer.gone()
                binding.fcvHomeShowsContainer.gone()
                activity.trackEventAllChannels("myspace_visit")
                // Leaving for My Space sends TrendingFragmentAction and SearchFragmentAction
                // through the view model; search sends only the first and trending only the
                // second.
                activity.getViewModel().withSheetFragment(
                    activity.supportFragmentManager,
                    TrendingFragmentAction
                )
                activity.getViewModel().withPodcastFragment(
                    activity.supportFragmentManager,
                    SearchFragmentAction
                )
            }

            R.id.navigation_search -> {
                activity.mainHandler.removeCallbacksAndMessages(null)
                AppStore.sharedFlag.value = false
                if (activity.supportFragmentManager.findFragmentById(R.id.fcv_home_search_container) == null) {
                    activity.addFragmentToActivity(SearchFragment(), R.id.fcv_home_search_container, null)
                }
                val binding = activity.binding
                val ivHomeHeaderIcon: AppCompatImageView = binding.ivHomeHeaderIcon
                activity.updateHeaderIcon(ivHomeHeaderIcon)
                binding.fcvHomeSearchContainer.show()
                binding.fcvHomeTrendingContainer.gone()
                binding.fcvHomeMySpaceContainer.gone()
                binding.fcvHomeShowsContainer.gone()
                val ivHomeTopGradient: View = binding.viewHomeTopGradient
                // Search and trending set the gradient to the same dimension, while My Space and
                // shows leave it as it was.
                val dimensionPixelSize: Int = bottomNavigation.getResources()
                    .getDimensionPixelSize(R.dimen.size_search_header_top_gradient_height)
                val layoutParams: ViewGroup.LayoutParams = ivHomeTopGradient.layoutParams
                layoutParams.height = dimensionPixelSize
                // The params are assigned back because only the setter triggers a new layout;
                // mutating height alone would not be applied.
                ivHomeTopGradient.layoutParams = layoutParams
                activity.trackEventAllChannels("search_visit")
                activity.getViewModel().withSheetFragment(
                    activity.supportFragmentManager,
                    TrendingFragmentAction
                )
            }
            R.id.navigation_shows -> {
                // Shows hands its whole layout to resetHomeScreen, logs no event, and is the only
                // tab that sets sharedFlag to true.
                activity.resetHomeScreen()
                AppStore.sharedFlag.value = true
            }
            R.id.navigation_trending -> {
                activity.mainHandler.removeCallbacksAndMessages(null)
                AppStore.sharedFlag.value = false
                if (activity.supportFragmentManager.findFragmentById(R.id.fcv_home_trending_container) == null) {
                    activity.addFragmentToActivity(TrendingFragment(), R.id.fcv_home_trending_container, null)
                }
                val binding = activity.binding
                val ivHomeHeaderIcon: AppCompatImageView = binding.ivHomeHeaderIcon
                activity.updateHeaderIcon(ivHomeHeaderIcon)
                binding.fcvHomeMySpaceContainer.gone()
                binding.fcvHomeTrendingContainer.show()
                binding.fcvHomeSearchContainer.gone()
                binding.fcvHomeShowsContainer.gone()
                val ivHomeTopGradient: View = binding.viewHomeTopGradient
                val dimensionPixelSize: Int = bottomNavigation.getResources()
                    .getDimensionPixelSize(R.dimen.size_search_header_top_gradient_height)
                val layoutParams: ViewGroup.LayoutParams = ivHomeTopGradient.layoutParams
                layoutParams.height = dimensionPixelSize
                ivHomeTopGradient.layoutParams = layoutParams
                activity.trackEventAllChannels("trending_visit")
                activity.getViewModel().withPodcastFragment(
                    activity.supportFragmentManager,
                    SearchFragmentAction
                )
            }
        }
        // Recorded only after a switch, so the reselect check compares against the last tab. An id
        // matching no branch still updates it and refreshes, and every switch returns false,
        // unlike the true from a reselect.
        activity.selectedTabId = item.itemId
        activity.refreshContent(false)
        return false
    }

    /**
     * Menu mode changes are ignored.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {}
}
