/*
 * Routes home-screen callbacks by kind: 0 opens a continue-listening item when online and toasts
 * otherwise, 1 schedules a delayed home task after a false flag, 2 posts one to the list, and any
 * other kind starts an Intent.
 */
package app.homeui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.api.service.NetworkUtils
import app.core.ContentSource
import app.core.Logger2
import app.core.R
import app.core.createFragmentForPublished
import app.home.actions.DelayedHomeTask
import com.network.eight.model.PublishedContentListItem

class HomeNavigationLambda(private val fragment: ShowsFragment, private val kind: Int) :
  Function1<Any?, Unit> {

  override fun invoke(value: Any?): Unit {
    when (kind) {
      0 -> {
        val it: PublishedContentListItem = value as PublishedContentListItem
        if (NetworkUtils.isNetworkConnected(fragment.mContext)) {
          fragment.parentActivity.showFragment(
            createFragmentForPublished(
              publishedContentListItem = it,
              rvType = ContentSource.CONTINUE_LISTENING,
              screenName = fragment.getString(R.string.homepage),
            ),
            false,
          )
        } else {
          Logger2.showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.no_internet_continue_listening), fragment.mContext)
        }
      }
      1 -> {
        val it: Boolean? = value as Boolean?
        if (fragment.isAdded && !it!!) {
          // The delay is 3_000 milliseconds on the main looper.
          Handler(Looper.getMainLooper()).postDelayed(
            DelayedHomeTask(fragment, false, 4),
            3_000,
          )
        }
      }
      2 -> {
        val it: Boolean = (value as Boolean?)!!
        // Posting through the RecyclerView defers the task to a later turn of the main thread.
        fragment.getBinding().recyclerList.post(DelayedHomeTask(fragment, it, 1))
      }
      else -> {
        val it: Intent = value as Intent
        fragment.startActivity(it)
      }
    }
  }
}
