/*
 * Maps the app bar's collapse offset to a fraction of its height that sets the activity scrim
 * alpha and the fragment's toolbar offset.
 */
package app.homeui

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AppBarOffsetListener(private val fragment: ShowsFragment) : AppBarLayout.OnOffsetChangedListener {

  override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    fragment.scrollPosition = verticalOffset
    val abs = abs(verticalOffset).toFloat()
    val totalHeight = appBarLayout.height
    val ratio = abs / totalHeight
    // Fractions above one are ignored.
    if (ratio <= 1) {
      fragment.parentActivity.applyScrimAlpha(fraction = ratio)
      fragment.toolbarOffset = ratio
    }
  }
}
