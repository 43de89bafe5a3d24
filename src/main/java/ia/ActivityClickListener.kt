/*
 * Click listener for the go-live screen, where an integer kind selects the action. Kind 10 asks
 * for a station name in a dialog and passes it to the activity-scoped station list view model for
 * creation.
 */
package ia

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.network.eight.android.R
import com.network.eight.ui.stations.GoLiveActivity
import xn.StationListViewModel

/**
 * Click actions of the go-live screen, by kind. 10: create a station under a name the user types.
 */
class ActivityClickListener(private val activity: GoLiveActivity, private val kind: Int) : View.OnClickListener {

    /**
     * Any kind other than 10 does nothing.
     */
    override fun onClick(v: View?) {
        if (kind == 10) {
            val input = EditText(activity)
            // The typed name is trimmed before it is passed on. A blank entry passes an empty
            // string. ViewModelProvider with the activity returns the same instance the screen
            // itself uses.
            MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.create_station)
                .setView(input)
                .setPositiveButton(R.string.continue_label) { _, _ ->
                    ViewModelProvider(activity)[StationListViewModel::class.java].createStation(input.text.toString().trim())
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }
}
