package app.adapters2

import app.analytics.trackNotificationClicked
import app.callbacks.ContentInfoFragment
import app.core.ContentSource
import app.core.InAppActionType
import app.databinding.ActionCardBinding
import com.google.gson.Gson
import com.network.eight.database.entity.InAppNotificationModel
import com.network.eight.database.entity.NotificationContentData

/** Opens the profile of the user a notification is about, and records the click. */
internal class InAppNotificationOpenAction(
    val handler: InAppNotificationAdapter,
    val notificationModel: InAppNotificationModel,
) : () -> Unit {
    override fun invoke() {
        handler.openProfile(notificationModel.user.userId)
        handler.mContext.trackNotificationClicked(notificationModel, Gson().toJson(notificationModel.user))
    }
}

/** An accepted invitation: opens the accepting user's profile, and records the click. */
internal class InAppNotificationDismissAction(
    val handler: InAppNotificationAdapter,
    val notificationModel: InAppNotificationModel,
) : () -> Unit {
    override fun invoke() {
        handler.openProfile(notificationModel.user.userId)
        handler.mContext.trackNotificationClicked(notificationModel, Gson().toJson(notificationModel.user))
    }
}

/** A new episode of a series: opens the series detail, and records the click. */
internal class SeriesClickAction(
    val handler: InAppNotificationAdapter,
    val contentData: NotificationContentData?,
    val notificationModel: InAppNotificationModel,
) : () -> Unit {
    override fun invoke() {
        val series = contentData?.seriesData ?: return
        handler.onItemClick(ContentInfoFragment.newInstance(series, ContentSource.PUSH_NOTIFICATION, null))
        handler.mContext.trackNotificationClicked(notificationModel, Gson().toJson(contentData))
    }
}

/** The row's button: follows (or unfollows) the user back, as the button's text says. */
internal class InAppReplyAction(
    val type: InAppActionType,
    val notificationModel: InAppNotificationModel,
    val handler: InAppNotificationAdapter,
    val binding: ActionCardBinding,
) : () -> Unit {
    override fun invoke() {
        val user = notificationModel.user
        handler.performAction(
            notificationModel.notificationId, user.userId, binding.btNotificationItemActionButton.text.toString(), notificationModel.message.people.orEmpty()
        )
    }
}
