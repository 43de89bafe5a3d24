package onboarding

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import app.core.LoginType
import com.network.eight.model.RegisterRequestBody
import org.json.JSONObject

/**
 * What OnBoardingActivity was started with: its extras, how the user logged in (phone unless the
 * "type" extra says otherwise), the partial registration body and the login tracking data.
 */
class OnBoardingViewModel(application: Application) : AndroidViewModel(application) {
    var extras: Bundle? = null
    var loginType = LoginType.Phone
    var requestBody: RegisterRequestBody? = null
    var loginData = JSONObject()
}
