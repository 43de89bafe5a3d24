package com.google.android.material.navigation

import analytics.trackEvent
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
import home.FragmentActionLambda
import home.FragmentRefreshLambda
import home.TrendingFragmentToggle
import home.TrendingScrollToTopAction
import app.mylibrary.MySpaceFragment
import app.search.tabs.SearchFragment
import app.trending.TrendingFragment
import app.util.AppStore
import app.util.FragmentNavigator
import app.core.gone
import app.core.show

class a_2(a: BottomNavigationView) :
    MenuBuilder.Callback {
    @JvmField
    val a: NavigationBarView = a

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = a.e
        // With no selection listener the item is left unhandled.
        if (listener == null) {
            return false
        }
        // Assumes the listener is a CallbackAdapter holding HomeActivity and BottomNavigationView.
        // Anything else throws ClassCastException.
        val adapter = listener as CallbackAdapter
        val activity: HomeActivity = adapter.target as HomeActivity
        val bottomNavigation: BottomNavigationView = adapter.payload as BottomNavigationView
        activity.clearContentListFragment()
        val fcvHomeFragmentContainer: FragmentContainerView =
            activity.binding.fcvHomeFragmentContainer
        // Hidden before any branch, so every tap, including a reselect, closes this container.
        fcvHomeFragmentContainer.gone()
        // Tapping the current tab changes nothing except scrolling Shows or Trending back to the
        // top. It returns true, unlike a real switch.
        if (activity.selectedTabId == item.itemId) {
            if (activity.selectedTabId == R.id.navigation_shows) {
                activity.viewModel.withSeriesFragment(
                    activity.supportFragmentManager,
                    FragmentActionLambda.scrollToTop
                )
            }
            if (activity.selectedTabId == R.id.navigation_trending) {
                activity.viewModel.withArtistFragment(
                    activity.supportFragmentManager,
                    TrendingScrollToTopAction.SCROLL_TO_TOP_ALT
                )
            }
            return true
        }

        when (item.itemId) {
            R.id.navigation_mySpace -> {
                // The shared flag is true only while Shows is selected.
                AppStore.getSharedFlag().j(false)
                // Each tab fragment is added once. Later switches only toggle container
                // visibility, so the fragment keeps its state.
                if (activity.supportFragmentManager.findFragmentById(R.id.fcv_home_mySpaceContainer) == null) {
                    FragmentNavigator.addFragment(activity, MySpaceFragment(), R.id.fcv_home_mySpaceContainer, null)
                }
                val binding = activity.binding
                // Drops every pending callback and message on the main handler, so delayed work
                // from the last tab can't run.
                activity.mainHandler.removeCallbacksAndMessages(null)
                val ivHomeHeaderIcon: AppCompatImageView = binding.ivHomeHeaderIcon
                ivHomeHeaderIcon.setImageResource(R.drawable.ic_profile_active)
                ivHomeHeaderIcon.show()
                val color: Int = I.a_2.getColor(activity, R.color.color_282828)
                binding.homeRoot.setBackgroundColor(color)
                binding.fcvHomeSearchContainer.gone()
                binding.fcvHomeMySpaceContainer.show()
                binding.fcvHomeTrendingContainer.gone()
                binding.fcvHomeShowsContainer.gone()
                activity.trackEvent("myspace_visit")
                // Entering My Space refreshes the trending fragment and resets the search
                // fragment.
                activity.viewModel.withArtistFragment(
                    activity.supportFragmentManager,
                    FragmentRefreshLambda.trendingRefresh
                )
                activity.viewModel.withPodcastFragment(
                    activity.supportFragmentManager,
                    FragmentActionLambda.searchReset
                )
            }

            R.id.navigation_search -> {
                activity.mainHandler.removeCallbacksAndMessages(null)
                AppStore.getSharedFlag().j(false)
                if (activity.supportFragmentManager.findFragmentById(R.id.fcv_home_searchContainer) == null) {
                    FragmentNavigator.addFragment(activity, SearchFragment(), R.id.fcv_home_searchContainer, null)
                }
                val binding = activity.binding
                val ivHomeHeaderIcon: AppCompatImageView = binding.ivHomeHeaderIcon
                activity.loadHeaderIcon(ivHomeHeaderIcon)
                binding.fcvHomeSearchContainer.show()
                binding.fcvHomeTrendingContainer.gone()
                binding.fcvHomeMySpaceContainer.gone()
                binding.fcvHomeShowsContainer.gone()
                val ivHomeTopGradient: View = binding.viewHomeTopGradient
                // Search and Trending share the same top-gradient height.
                val dimensionPixelSize: Int = bottomNavigation.getResources()
                    .getDimensionPixelSize(R.dimen.size_search_header_top_gradient_height)
                val layoutParams: ViewGroup.LayoutParams = ivHomeTopGradient.layoutParams
                layoutParams.height = dimensionPixelSize
                ivHomeTopGradient.layoutParams = layoutParams
                activity.trackEvent("search_visit")
                activity.viewModel.withArtistFragment(
                    activity.supportFragmentManager,
                    TrendingFragmentToggle.ENABLE
                )
            }
            R.id.navigation_shows -> {
                // Shows adds no fragment here. It restores the home screen instead.
                activity.resetHomeScreen()
                AppStore.getSharedFlag().j(true)
            }
            R.id.navigation_trending -> {
                activity.mainHandler.removeCallbacksAndMessages(null)
                AppStore.getSharedFlag().j(false)
                if (activity.supportFragmentManager.findFragmentById(R.id.fcv_home_trendingContainer) == null) {
                    FragmentNavigator.addFragment(activity, TrendingFragment(), R.id.fcv_home_trendingContainer, null)
                }
                val binding = activity.binding
                val ivHomeHeaderIcon: AppCompatImageView = binding.ivHomeHeaderIcon
                activity.loadHeaderIcon(ivHomeHeaderIcon)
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
                activity.trackEvent("trending_visit")
                activity.viewModel.withPodcastFragment(
                    activity.supportFragmentManager,
                    FragmentRefreshLambda.searchRefresh
                )
            }
        }
        // Stored only after the branch, so the reselect check above compares against the previous
        // tab.
        activity.selectedTabId = item.itemId
        activity.refreshContent(false)
        return false
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}
}
