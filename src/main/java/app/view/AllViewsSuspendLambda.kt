/*
 * Yields the view itself, then every descendant when it is a ViewGroup.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

internal suspend fun SequenceScope<View>.allViews(view: View) {
  yield(view)
  if (view !is ViewGroup) return
  yieldAll(view.descendants)
}
