/*
 * No-argument callback that asks the fragment to reload its content.
 */
package app.callbacks

import com.network.eight.ui.home.publishedContent.SingleDetailFragment

internal class ReloadAction(private val fragment: SingleDetailFragment) : Function0<Unit> {
  override operator fun invoke() {
    fragment.reloadContent()
  }
}
