/*
 * A four-argument adapter callback that starts a follow toggle for the user in a notification row.
 */
package notification

import app.core.FollowLocation
import kotlin.jvm.internal.Lambda

class FollowAction(
    val owner: NotificationFragment,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val notificationId = p1 as String
        val userId = p2 as String
        val buttonText = p3 as String
        val userName = p4 as String

        owner.run {
            // The id is stored so the fragment's follow receiver can later find this row and
            // update its follow state.
            notificationVm.followNotificationId = notificationId
            userVm.toggleFollow(
                mContext,
                buttonText,
                userId,
                userName,
                FollowLocation.IN_APP_NOTIFICATION
            )
        }
    }
}
