/*
 * Holds the phone login screen's views: titles, the OTP header, the country code and input field,
 * the resend timer and button, the action button, the social row with its Google button, the terms
 * text, an arrow and a loader container. Each is found once by id under the ConstraintLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.network.eight.R

/** The phone login screen of LoginActivity (res/layout/login.xml). */
class LoginBinding(val root: ConstraintLayout) {
    val tvGuestLoginTitle: TextView = root.findViewById(R.id.tv_guest_login_title)
    val tvGuestLoginSubtitle: TextView = root.findViewById(R.id.tv_guest_login_subtitle)
    val tvGuestLoginOtpHeader: TextView = root.findViewById(R.id.tv_guest_login_otp_header)
    val tvGuestLoginCountryCode: TextView = root.findViewById(R.id.tv_guest_login_country_code)
    val viewGuestLoginDivider: View = root.findViewById(R.id.view_guest_login_divider)
    val etGuestLoginInputField: EditText = root.findViewById(R.id.et_guest_login_input_field)
    val tvGuestLoginResendCodeTimer: TextView = root.findViewById(R.id.tv_guest_login_resend_code_timer)
    val btGuestLoginResend: MaterialButton = root.findViewById(R.id.bt_guest_login_resend)
    val btGuestLoginActionButton: MaterialButton = root.findViewById(R.id.bt_guest_login_action_button)
    val llGuestLoginSocialLoginLayout: LinearLayout = root.findViewById(R.id.ll_guest_login_social_login_layout)
    val btGuestLoginGoogleButton: MaterialButton = root.findViewById(R.id.bt_guest_login_google_button)
    val tvGuestLoginTnc: TextView = root.findViewById(R.id.tv_guest_login_tnc)
    val ivGuestLoginDownArrowIcon: ImageView = root.findViewById(R.id.iv_guest_login_down_arrow_icon)
    /**
     * Any id missing from the layout throws NullPointerException during construction, because the
     * platform-typed result is checked when it is assigned to a non-null field.
     */
    val flGuestLoginLoaderParent: FrameLayout = root.findViewById(R.id.fl_guest_login_loader_parent)

    companion object {
        // The layout is inflated with no parent and is not attached. The cast throws unless the
        // top view is a ConstraintLayout.
        fun inflate(inflater: LayoutInflater) =
            LoginBinding(inflater.inflate(R.layout.login, null, false) as ConstraintLayout)
    }
}
