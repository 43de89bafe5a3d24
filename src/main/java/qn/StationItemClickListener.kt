package qn

import com.network.eight.model.LiveStation
import com.network.eight.ui.stations.GoLiveActivity

/**
 * A tapped station of the go-live list opens its saved station dialog.
 */
class StationItemClickListener(private val activity: GoLiveActivity) : (LiveStation) -> Unit {
    override fun invoke(station: LiveStation) = GoLiveActivity.showSavedStationDialog(activity, station)
}
