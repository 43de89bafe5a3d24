package app.launch

import androidx.lifecycle.ViewModel
import com.network.eight.model.UserEntity
import com.network.eight.model.UserNotificationItemModel
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity

/** The signed-in user's profile and notification-prompt status, as the home screen fetched them. */
class UserViewModel : ViewModel() {

    var userNotificationItem: UserNotificationItemModel? = null

    fun setUserNotificationStatus(item: UserNotificationItemModel) {
        userNotificationItem = item
    }

    /** Saves the fetched profile; the header icon then shows the plan it carries. */
    fun onUserProfileFetched(activity: HomeActivity, profile: UserEntity) {
        saveDataToPreference(profile)
        activity.updateHeaderIcon(activity.binding.ivHomeHeaderIcon)
    }
}
