/*
 * Turns a spinner selection into a sort order and posts it to the snackbarEvent live data of the
 * content info view model. Clearing the selection does nothing.
 */
package app.callbacks

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import app.core.SortOrder

public class SpinnerItemListener : AdapterView.OnItemSelectedListener {
  public val spinner: Spinner

  public val fragment: ContentInfoFragment

  public constructor(spinner: Spinner, fragment: ContentInfoFragment) {
    this.spinner = spinner
    this.fragment = fragment
  }

  public override fun onNothingSelected(parent: AdapterView<*>?) {
  }

  public override fun onItemSelected(
    parent: AdapterView<*>?,
    view: View?,
    position: Int,
    id: Long,
  ) {
    // The selected item is compared as text. When its label matches no SortOrder value, null is
    // posted.
    val selText: String = spinner.getSelectedItem().toString()
    // Sort order whose label matches the selected entry, or null when none does
    val sortOrder: SortOrder? = SortOrder.entries.firstOrNull { it.value == selText }
    (fragment.contentInfoVm.snackbarEvent.value as androidx.lifecycle.MutableLiveData<Any?>).value = sortOrder
  }
}
