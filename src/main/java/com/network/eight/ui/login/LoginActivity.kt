/*
 * Runs a phone-number login screen with a code-entry step and Google sign-in, and sends the user
 * on when a login-result broadcast arrives. One flag, isVerificationShown, drives the layout: each
 * assignment runs setProperties, which swaps between the phone-entry and code-entry views and
 * starts or stops the one-minute resend countdown. requestOtp sends the number through
 * LoginViewModel, whose verificationState emission moves the screen to the code step, and
 * submitOtp verifies a typed or auto-filled code. The outcome comes back as a broadcast to
 * smsBroadcastReceiver, registered in onResume and unregistered in onStop, which opens
 * HomeActivity or OnBoardingActivity in a fresh task.
 */
package com.network.eight.ui.login

import analytics.AnalyticsHelper
import android.widget.Toast
import app.analytics.FacebookEventLogger as FacebookLogger
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.network.eight.android.R
import com.network.eight.model.RegisterRequestBody
import com.network.eight.ui.home.HomeActivity
import login.ChangeNumberSpan
import login.LoginViewModel
import com.network.eight.ui.onboarding.OnBoardingActivity
import databinding.LoginBinding
import app.launch.viewModel as createViewModel
import listeners.ResendCountdownListener
import org.json.JSONObject
import receivers.SmsBroadcastReceiver
import app.broadcasts.SmsOtpHolder
import app.core.EncryptedPrefs
import app.core.LoginType as RegisterType
import utils.ResendCountdownTimer
import app.core.hide
import app.core.getTrimmedText as inputText
import app.core.hide as invisible
import app.core.Logger2.log as logDebug
import app.core.Logger2.logException
import app.core.Logger2.logInfo
import app.core.FragmentUtils.registerReceiver as registerWithActions
import app.core.show
import app.core.Logger2.showMessage as showErrorMessage
import app.core.Logger2.showToast
import app.core.setOnClickAction as tap
import kotlin.properties.Delegates

class LoginActivity : AppCompatActivity(), ResendCountdownListener {

    companion object {
        /**
         * Lets the companion's helpers read the private extras field, which stays null until
         * onCreate copies the launch intent's extras.
         */
        private fun getIntentExtras(activity: LoginActivity): Bundle? {
            return activity.extras
        }

        /**
         * Starts the SMS retriever so an incoming code can be auto-filled, then sends the code
         * request. An empty number shows a toast and sends nothing. The loader shown here is
         * hidden again by the verificationState or error observers.
         */
        private fun requestOtp(activity: LoginActivity) {
            // The retriever's success or failure is only logged, and the code request below goes
            // ahead either way.
            val client = SmsRetriever.getClient(activity)
            client.startSmsRetriever().addOnSuccessListener {
                "REQUEST OTP IF CLIENT SUCCESS".logDebug("BROAD")
            }.addOnFailureListener {
                "REQUEST OTP IF CLIENT FAILURE".logDebug("BROAD")
            }

            // On the code step the input field holds the code, so a resend must take the number
            // the view model already has.
            val phoneNumber = if (activity.isVerificationShown) {
                activity.viewModel.getPhoneNumber()
            } else {
                activity.binding.etGuestLoginInputField.inputText()
            }

            if (phoneNumber.isNotEmpty()) {
                activity.binding.flGuestLoginLoaderParent.show()
                activity.viewModel.sendOtp(activity, phoneNumber)
            } else {
                showToast(Toast.LENGTH_SHORT, activity.getString(R.string.invalid_phone_number), activity)
            }
        }

        /**
         * Hides the keyboard, then verifies the code in the input field. Both the action button
         * and the SMS auto-fill observer call it.
         */
        private fun submitOtp(activity: LoginActivity) {
            // A failure to get or use the input service is logged and does not stop verification.
            try {
                val inputManager: InputMethodManager? =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

                inputManager?.hideSoftInputFromWindow(activity.binding.etGuestLoginInputField.windowToken, 0)
            } catch (e: Exception) {
                e.logException()
            }

            val otp = activity.binding.etGuestLoginInputField.inputText()
            if (otp.isNotEmpty()) {
                // Stop the resend countdown and let the listener show the resend button
                activity.countdownTimer.apply {
                    if (isRunning) {
                        cancel()
                    }
                    // isRunning is cleared even if the timer was not running, so the resend button
                    // appears at once instead of after the wait.
                    isRunning = false
                    listener.onResendTimerFinished()
                }
                activity.binding.btGuestLoginResend.show()
                activity.binding.flGuestLoginLoaderParent.show()
                activity.viewModel.verifyOtp(activity, otp)
            } else {
                // An empty code shows an error and leaves the countdown running.
                showErrorMessage(activity, activity.getString(R.string.invalid_otp))
            }
        }
    }

    /**
     * Delegates.observable calls setProperties on every assignment, even one that repeats the
     * current value, so assigning false in onCreate lays out the phone step.
     */
    private var isVerificationShown: Boolean by Delegates.observable(false) { _, _, newValue ->
        setProperties(newValue)
    }

    /**
     * Created on first use; onCreate attaches this activity to it before any observer is
     * registered.
     */
    internal val viewModel by lazy {
        this.createViewModel(LoginViewModel())
    }

    internal val binding by lazy { LoginBinding.inflate(layoutInflater) }

    private var extras: Bundle? = null

    /** The launch extras, which a login passes on to HomeActivity. */
    internal val deepLinkExtras: Bundle? get() = extras

    /** The PKCE verifier of the Truecaller authorization under way, which its token exchange sends. */
    internal var codeVerifier = ""

    /** Truecaller's answers to this screen's authorization request. */
    internal val tcOAuthCallback by lazy { TrueCallerCallback(this) }

    private lateinit var signInClient: GoogleSignInClient

    /**
     * The 60000 ms argument sets a one-minute wait before a resend, and this activity is passed as
     * the third argument.
     */
    private val countdownTimer by lazy { ResendCountdownTimer(60000L, false, this) }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. Any result other than RESULT_OK, such as a cancelled picker, is ignored.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.handleGoogleSignInResult(this, result.data)
            }
        }

    private val smsBroadcastReceiver = SmsBroadcastReceiver(
        loggedInBlock = {
            "USER LOGGED IN BROADCAST RECEIVED AT LOGIN".logDebug("BROAD")

            EncryptedPrefs.putBoolean("isLoggedOutUser", false)

            if (FacebookLogger.logger == null) {
                FacebookLogger.logger = AppEventsLogger.newLogger(this)
            }
            FacebookLogger.logger!!.logEvent("fb_mobile_complete_registration")

            val intent = Intent(this, HomeActivity::class.java)
            extras?.let {
                intent.putExtras(it)
                "EXTRAS RECEIVED ON-BOARDING".logDebug("DYNAMIC")
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        },
        loggedOutBlock = LOGGED_OUT_BLOCK@{ bundle: Bundle? ->
            val intent = Intent(this, OnBoardingActivity::class.java)
            // When both the launch extras and the broadcast bundle exist, the broadcast's type and
            // data are put on the onboarding intent and the fallback below is skipped. A
            // null bundle falls through to it.
            getIntentExtras(this@LoginActivity)?.let {
                var hasExtras = false
                if (bundle != null) {
                    // The typed getSerializable exists from API 33 on. Older versions use the
                    // deprecated call with a safe cast, so a value of the wrong type becomes null
                    // instead of throwing.
                    val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable("type", RegisterType::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("type") as? RegisterType
                    }
                    // A missing type or data is left off the intent, but hasExtras is still set,
                    // so the fallback is skipped.
                    type?.let { registerType ->
                        intent.putExtra("type", registerType)
                    }

                    val body = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("data", RegisterRequestBody::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Parcelable>("data") as? RegisterRequestBody
                    }
                    body?.let { requestBody ->
                        intent.putExtra("data", requestBody)
                    }
                    hasExtras = true
                }

                if (hasExtras) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    return@LOGGED_OUT_BLOCK
                }
            }

            // Fallback path: the whole broadcast bundle, if any, goes onto the onboarding intent
            // unchanged.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Sends an analytics event tagged with source LOGIN on every onCreate, including
        // recreation after a configuration change.
        JSONObject().apply {
            put("source", "LOGIN")
            AnalyticsHelper.sendEvent(this@LoginActivity, this)
        }

        // Kept for the receiver blocks, which pass these extras on to the next screen.
        extras = intent.extras

        binding.ivGuestLoginDownArrowIcon.hide()

        viewModel.attachActivity(this)
        makeClickText()
        // Lays out the phone step and stops any countdown through the observable delegate.
        isVerificationShown = false

        // Any emission moves to the code step and clears the loader that requestOtp showed.
        viewModel.verificationState.observe(this) {
            binding.flGuestLoginLoaderParent.hide()
            isVerificationShown = true
        }

        viewModel.loadingState.observe(this) {
            ("LOADING : " + it).logDebug("PAYLOAD")
        }

        // A code that arrives while the phone step is showing is ignored. On the code step it is
        // typed in and submitted at once.
        SmsOtpHolder.otpLiveData().observe(this) {
            "CODE AUTO FILLING AT LOGIN".logDebug("BROAD")
            if (isVerificationShown) {
                binding.etGuestLoginInputField.setText(it)
                submitOtp(this)
            }
        }

        // ChangeNumberSpan sets false: back to phone entry.
        viewModel.generalLiveData.observe(this) { isVerificationShown = it as Boolean }

        // An error only hides the loader, and the screen stays on its current step.
        viewModel.getErrorData().observe(this) {
            binding.flGuestLoginLoaderParent.hide()
        }

        // Works as Back: on the code step it returns to phone entry, otherwise it closes the
        // activity.
        binding.ivGuestLoginDownArrowIcon.tap {
            if (isVerificationShown) {
                isVerificationShown = false
            } else {
                this.finish()
            }
        }

        // requestIdToken with the client id from resources makes the sign-in result carry an ID
        // token along with email and profile.
        @Suppress("DEPRECATION")
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.gmail_client_id))
                .requestEmail()
                .requestProfile()
                .build()
        @Suppress("DEPRECATION")
        signInClient = GoogleSignIn.getClient(this@LoginActivity, gso)

        binding.btGuestLoginGoogleButton.tap {
            googleSignIn()
        }

        binding.btGuestLoginResend.tap {
            requestOtp(this)
        }

        // One button serves both steps, and setProperties sets its label.
        binding.btGuestLoginActionButton.tap {
            if (isVerificationShown) {
                submitOtp(this)
            } else {
                requestOtp(this)
            }
        }

        binding.tvGuestLoginTnc.tap {
            viewModel.openTermsAndConditions(this)
        }
    }

    fun showProgress() = binding.flGuestLoginLoaderParent.show()

    fun hideProgress() = binding.flGuestLoginLoaderParent.hide()

    /**
     * Opens Google's account picker; the outcome returns through resultLauncher.
     */
    internal fun googleSignIn() {
        val signInIntent = signInClient.signInIntent
        resultLauncher.launch(signInIntent)
    }

    private fun makeClickText() {
        val htmlText = getString(R.string.tnc_label_single_line)
        val actionString = SpannableString(htmlText)
        val tncIndex = htmlText.indexOf("Terms", ignoreCase = true)
        actionString.setSpan(StyleSpan(Typeface.BOLD), tncIndex, htmlText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val greenColor = ContextCompat.getColor(this@LoginActivity, R.color.colorGradientStartColor)
        actionString.setSpan(ForegroundColorSpan(greenColor), tncIndex, htmlText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvGuestLoginTnc.text = actionString
    }

    /**
     * Stops the countdown before the activity goes. Exceptions are logged and do not block
     * super.onDestroy.
     */
    override fun onDestroy() {
        try {
            "LOGIN ACTIVITY DESTROYED".logInfo()

            try {
                countdownTimer.stopTimer()
            } catch (e: Exception) {
                e.logException()
            }
        } catch (e: Exception) {
            e.logException()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Listens for the userLoggedIn and registerUser actions, paired with the unregister in
        // onStop.
        val intentFilters = arrayOf("userLoggedIn", "registerUser")
        smsBroadcastReceiver.registerWithActions(this, intentFilters)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering a receiver that is not registered throws, so that case is caught and
        // logged.
        try {
            unregisterReceiver(smsBroadcastReceiver)
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun onTimerCancelled() {

    }

    /**
     * Swaps the countdown text for the resend button when the wait ends. submitOtp also calls it
     * directly.
     */
    override fun onResendTimerFinished() {
        binding.tvGuestLoginResendCodeTimer.invisible()
        binding.btGuestLoginResend.show()

    }

    /**
     * Formats the remaining time into the resend label on each tick.
     */
    override fun onResendTimerTick(timeInString: String) {
        try {
            val finalString = getString(R.string.resend_code_in_label, timeInString)

            binding.tvGuestLoginResendCodeTimer.text = finalString
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Code step: hides social login and the country code, makes the number in the header a link
     * and starts the countdown. Phone step: reverses these changes and stops the countdown. Both
     * steps clear the input field.
     */
    private fun setProperties(isVerificationShown: Boolean) {
        binding.apply {
            if (isVerificationShown) {
                llGuestLoginSocialLoginLayout.hide()
                tvGuestLoginCountryCode.hide()
                viewGuestLoginDivider.hide()

                tvGuestLoginTitle.text = getString(R.string.otp_title)
                tvGuestLoginSubtitle.hide()
                etGuestLoginInputField.hint = getString(R.string.otp_hint)
                etGuestLoginInputField.setText("")
                // The number in the header is the way back to change it (ChangeNumberSpan).
                val number = viewModel.getPhoneNumber()
                // The span covers the last number.length characters, so the formatted label must
                // end with the number. For example, a 10-digit number turns the last 10 characters
                // into the link.
                tvGuestLoginOtpHeader.text = SpannableString(getString(R.string.your_code_was_sent_label, number)).apply {
                    setSpan(ChangeNumberSpan(viewModel, this@LoginActivity), length - number.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // LinkMovementMethod passes taps on the text view to the clickable span.
                tvGuestLoginOtpHeader.movementMethod = LinkMovementMethod.getInstance()
                tvGuestLoginOtpHeader.show()
                btGuestLoginActionButton.text = getString(R.string.submit)
                countdownTimer.startTimer()
                tvGuestLoginResendCodeTimer.show()
            } else {
                llGuestLoginSocialLoginLayout.show()
                countdownTimer.stopTimer()
                tvGuestLoginResendCodeTimer.hide()
                tvGuestLoginTitle.text = getString(R.string.login_signup)
                tvGuestLoginSubtitle.show()
                tvGuestLoginOtpHeader.hide()
                btGuestLoginActionButton.text = getString(R.string.send_code)
                tvGuestLoginCountryCode.show()
                viewGuestLoginDivider.show()
                etGuestLoginInputField.setText("")
                etGuestLoginInputField.hint = getString(R.string.phone_hint)
            }
        }
    }
}
