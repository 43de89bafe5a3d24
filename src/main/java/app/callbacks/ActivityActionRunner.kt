/*
 * No-argument callback: action type 0 clears the parent activity's content list, and any other
 * value refreshes the owner fragment's detail.
 */
package app.callbacks

import com.network.eight.ui.home.publishedContent.SingleDetailFragment

internal class ActivityActionRunner(
  private val owner: SingleDetailFragment,
  private val actionType: Int
) : Function0<Unit> {
  override operator fun invoke() {
    when (actionType) {
      0 -> owner.parentActivity.clearContentListFragment()
      else -> owner.refreshDetail()
    }
  }
}
