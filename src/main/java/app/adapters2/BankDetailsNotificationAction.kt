/*
 * Click action for a bank-details notification. Invoking it opens the owner's profile through the
 * adapter, then records the click with the bank-details data serialized to JSON by Gson.
 */
package app.adapters2

import app.analytics.trackNotificationClicked
import com.google.gson.Gson
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.database.entity.NotificationUserBankDetailsData

internal class BankDetailsNotificationAction(
    val handler: InAppNotificationAdapter,
    val bankDetailsData: NotificationUserBankDetailsData,
    val notificationModel: InAppNotificationModel
) : () -> Unit {
    override fun invoke() {
        handler.openProfile(bankDetailsData.ownerId)
        handler.mContext.trackNotificationClicked(
            notificationModel,
            Gson().toJson(bankDetailsData)
        )
    }
}
