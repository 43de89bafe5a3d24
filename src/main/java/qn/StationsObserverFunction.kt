package qn

import androidx.lifecycle.Observer
import app.core.Logger2.showAlertDialog
import app.core.hide
import app.core.show
import com.network.eight.android.R
import com.network.eight.model.StationListLiveData
import com.network.eight.ui.stations.GoLiveActivity

/**
 * Shows a loaded station list on the go-live screen, a message when it is empty, or the error.
 */
class StationsObserverFunction(private val activity: GoLiveActivity) : Observer<StationListLiveData> {

    override fun onChanged(value: StationListLiveData) {
        val binding = activity.binding
        binding.pbLiveProgress.hide()
        value.error?.let { activity.showAlertDialog(it.errorMessage) }
        val stations = value.data ?: arrayListOf()
        activity.stationListAdapter.setStations(stations)
        if (stations.isEmpty()) {
            binding.tvLiveMessage.text = activity.getString(R.string.no_stations)
            binding.tvLiveMessage.show()
        }
    }
}
