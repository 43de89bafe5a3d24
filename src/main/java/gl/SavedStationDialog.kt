/*
 * Dialog showing one saved station, read from the "data" fragment argument, by name and
 * description. Choosing to go live stores that station on the go-live host activity and then asks
 * that activity to request its permissions. Any other host ignores the button.
 */
package gl

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.network.eight.android.R
import com.network.eight.model.LiveStation
import com.network.eight.ui.stations.GoLiveActivity

/**
 * One of the user's saved stations (argument "data"); going live selects it and asks for the
 * host permissions.
 */
class SavedStationDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // API 33 and later use the typed getParcelable; older versions fall back to the deprecated
        // untyped call. A missing argument gives null, which leaves the title and message empty.
        val station = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("data", LiveStation::class.java)
        } else {
            @Suppress("DEPRECATION") requireArguments().getParcelable("data")
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(station?.name)
            .setMessage(station?.description)
            .setPositiveButton(R.string.go_live) { _, _ ->
                (activity as? GoLiveActivity)?.let {
                    // The station is stored before the permission request starts, so the later
                    // permission flow sees the chosen station.
                    it.selectedStation = station
                    it.requestPermissions()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
