/*
 * Click action for a station notification. Invoking it asks the adapter to open the station by its
 * id, then records the click with the station data serialized to JSON by Gson.
 */
package app.adapters2

import app.analytics.trackNotificationClicked
import com.google.gson.Gson
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.database.entity.NotificationStationData

internal class StationNotificationAction(
    val handler: InAppNotificationAdapter,
    val stationData: NotificationStationData,
    val notificationModel: InAppNotificationModel,
) : () -> Unit {
    override fun invoke() {
        handler.onStationClick(stationData.stationId)
        handler.mContext.trackNotificationClicked(notificationModel, Gson().toJson(stationData))
    }
}
