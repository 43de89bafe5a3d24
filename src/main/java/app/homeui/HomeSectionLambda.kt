/*
 * Handles home-section callbacks by kind: 0 shows the busy dialog and asks the dynamic view model
 * to play a continue-listening item, 1 dismisses that dialog and plays the resulting song if any,
 * 2 appends newly loaded sections to the adapter, and any other kind opens a view-all fragment
 * over the home screen.
 */
package app.homeui

import androidx.recyclerview.widget.DiffUtil
import app.core.ContentSource
import app.core.FragmentUtils
import app.core.R
import app.core.gone
import app.core.visible
import app.episodes.ViewAllPublishedContentFragment
import app.home.actions.DelayedHomeTask
import app.recyclerview.diff.ListDiffCallback
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.SongDataClicked
import com.network.eight.ui.home.HomeActivity

class HomeSectionLambda(private val fragment: ShowsFragment, private val kind: Int) : Function1<Any?, Unit> {

  override fun invoke(value: Any?): Unit {
    when (kind) {
      0 -> {
        val it: PublishedContentListItem = value as PublishedContentListItem
        fragment.showBusyDialog()
        fragment.dynamicViewModel.value.playContent(
          fragment.mContext,
          it,
          ContentSource.CONTINUE_LISTENING,
          fragment.getString(R.string.homepage),
          null,
        )
      }
      1 -> {
        val it: SongDataClicked? = value as SongDataClicked?
        fragment.dismissBusyDialog()
        // A null result only dismisses the dialog.
        it?.let { fragment.parentActivity.playSongData(it) }
      }
      2 -> {
        @Suppress("UNCHECKED_CAST")
        val it: ArrayList<ObjectsToCompare> = value as ArrayList<ObjectsToCompare>
        val binding = fragment.getBinding()
        fragment.getBinding().recyclerList.post(DelayedHomeTask(fragment, false, 1))
        binding.lavShowsDynamicCarouselProgress.gone()
        binding.tvShowsDynamicCarouselMessage.gone()
        // The new list is the currently visible items followed by the incoming ones, e.g. 3
        // visible plus 2 new gives 5.
        val newList: MutableList<ObjectsToCompare> =
          ArrayList<ObjectsToCompare>().apply {
            addAll(fragment.mideNexUIAdapter.getVisibleItems())
            addAll(it)
          }
        // Replaces the adapter's items and dispatches the computed diff
        val adapter = fragment.mideNexUIAdapter
        // The diff is computed before the clear and addAll below, so its old side reflects the
        // adapter's items as they were.
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(adapter.getItemList(), newList))
        adapter.getItemList().clear()
        adapter.getItemList().addAll(newList)
        diffResult.dispatchUpdatesTo(adapter)
      }
      else -> {
        val it: ViewAllPublishedContentFragment = value as ViewAllPublishedContentFragment
        val activity = fragment.parentActivity
        // The view-all fragment goes into the activity's container; that container is then shown
        // and the header hidden, with the bottom nav, offer layout and system bars updated.
        with(FragmentUtils) { activity.addFragmentToActivity(it, R.id.fcv_home_view_all_container, null) }
        val activityBinding = activity.binding
        activityBinding.fcvHomeViewAllContainer.visible()
        activityBinding.clHomeHeader.gone()
        fragment.parentActivity.updateBottomNav(false)
        fragment.parentActivity.updateOfferLayout(true)
        fragment.parentActivity.showSystemBars(false)
      }
    }
  }
}
