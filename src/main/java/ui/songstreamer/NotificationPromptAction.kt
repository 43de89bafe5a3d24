/*
 * Checks notification permission with the streamer's context. With permission, the shared item is
 * marked as allowed to prompt; without it, its prompt stage advances. Either way the item goes to
 * the parent activity and the current time is saved as userNotificationTimestamp.
 */
package ui.songstreamer

import app.core.PermissionUtils
import app.model.stats.AppPreferences
import com.network.eight.model.UserNotificationItemModel
import kotlin.jvm.internal.Ref.ObjectRef
import java.util.Date

internal class NotificationPromptAction(
    private val streamer: SongStreamerFragment,
    private val userNotificationItem : ObjectRef<UserNotificationItemModel>
) : Function0<Unit> {
    override fun invoke() {
        with(streamer) {
            val hasPermission = with(PermissionUtils) {
                hasNotificationPermission(mContext)
            }
            if (hasPermission) {
                userNotificationItem.element.allowNotificationPrompt = true
            } else {
                val item = userNotificationItem.element
                // Without permission the stage moves forward by three, so a stage of 1 becomes 4.
                item.notificationPromptStage = item.notificationPromptStage + 3
            }
            parentActivity.updateNotificationStatus(userNotificationItem.element)
            AppPreferences.instance.edit()
                .putLong("userNotificationTimestamp", Date().time).apply()
        }
    }
}
