/*
 * Onboarding screen that asks for a username and registers the user. onCreate copies the login
 * type, any register body passed in, and the login JSON from the intent extras into
 * OnBoardingViewModel, then shows UserNameFragment. A tap on the action button validates the
 * entered name. A valid name is handed to the fragment's activityListener, and onUserNameSubmit
 * completes the register body, attaches an FCM token (a cached one or a newly fetched one), and
 * sends the request. Both server responses and a locally posted no-internet error reach
 * userViewModel.responseLiveData, which is observed through OnBoardingObserver and
 * CallbackHandler.
 */
package com.network.eight.ui.onboarding

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.callbacks4.ResponseProcessor
import app.handler.CallbackHandler
import base.BaseActivity
import app.bundle2.getTypedSerializableType
import com.network.eight.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.GeneralResponse
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.getUserSelectedRecommendationsBy
import app.core.EncryptedPrefs
import app.core.LoginType
import app.core.FragmentUtils.addFragmentToActivity
import app.core.countWords
import app.core.getTrimmedText
import app.core.isValidUsername
import app.core.setOnClickAction
import app.core.show
import app.databinding.ActionBarBinding
import app.dialogs.BusyDialog
import app.sharing.FcmTokenFetcher
import app.recyclerview.diff.NameSubmitListener
import app.api.service.NetworkUtils
import onboarding.OnBoardingViewModel
import org.json.JSONObject
import app.ui.username.UserNameFragment
import login2.ParcelableCompat
import app.launch.ProfileViewModel as UserViewModel
import app.launch.viewModel as createViewModel

class OnBoardingActivity : BaseActivity(), NameSubmitListener {

    companion object { const val NO_ID = 0 }

    private val binding by lazy { ActionBarBinding.inflate(layoutInflater) }
    private val userViewModel by lazy { createViewModel(UserViewModel()) }
    val viewModel = lazy { createViewModel(OnBoardingViewModel(application)) }
    /**
     * Delegates to the public Lazy above, so both names share one view model, created the first
     * time either one is accessed.
     */
    private val onBoardingViewModel by viewModel
    val loadingDialog by lazy { BusyDialog(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        onBoardingViewModel.apply {
            extras = intent.extras
            // On API 33 and above, the type and body are read through the typed helpers; below
            // that, the deprecated getters are cast. A null result in either branch leaves the
            // existing field unchanged.
            extras?.apply {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getTypedSerializableType() else getSerializable("type") as? LoginType)?.run {
                    loginType = this
                }
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ParcelableCompat.getData(
                    this) else getParcelable<Parcelable>("data") as? RegisterRequestBody)?.run {
                    requestBody = this
                }
                // The string is parsed as JSON right away, so malformed login data throws a
                // JSONException from onCreate.
                getString("loginData")?.run {
                    loginData = JSONObject(this)
                }
            }
        }
        // Registered before any submit can happen, so register results and the no-internet error
        // posted below all pass through the same handler.
        userViewModel.responseLiveData.observe(this, OnBoardingObserver(CallbackHandler(this, 9)))
        addFragmentToActivity(
            fragment = UserNameFragment(),
            id = R.id.container,
            tag = null
        )
        binding.actionButton.setOnClickAction {
            // The tap does nothing unless the container currently holds UserNameFragment.
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is UserNameFragment) {
                fragment.getBinding().etUserName.getTrimmedText().run {
                    when {
                        // The checks run in order. A name that is empty, fails isValidUsername, or
                        // is longer than 30 characters gets invalid_username; a 31-character name
                        // fails here whatever else it contains. Only names that pass these checks
                        // reach the word count.
                        isEmpty() || !isValidUsername() || length > 30 -> {
                            val msg = fragment.getString(R.string.invalid_username)
                            fragment.getBinding().etUserName.setBackgroundResource(R.drawable.bg_name_field_error)
                            fragment.getBinding().tvUserNameError.apply { show(); text = msg }
                        }
                        // A name made of more than one word gets the separate
                        // validate_username_word message.
                        countWords() > 1 -> {
                            val msg = fragment.getString(R.string.validate_username_word)
                            fragment.getBinding().etUserName.setBackgroundResource(R.drawable.bg_name_field_error)
                            fragment.getBinding().tvUserNameError.apply { show(); text = msg }
                        }
                        else -> {
                            // If activityListener is null, the name is dropped and nothing is
                            // submitted.
                            fragment.activityListener?.onUserNameSubmit(this)
                        }
                    }
                }
            }
        }
        binding.iconButton.setOnClickAction {
            // finishAffinity closes this activity together with the activities below it in the
            // same task.
            finishAffinity()
        }
    }

    override fun onUserNameSubmit(name: String) {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        // Nothing in this method dismisses the dialog after the request, so closing it is left to
        // whoever handles the response.
        loadingDialog.show()
        onBoardingViewModel.apply {
            val body = requestBody
            // A body that arrived through the extras keeps its other fields and only gets a new
            // firstName. Without one, a fresh body is built from the name.
            if (body == null) {
                requestBody = RegisterRequestBody(name)
            } else {
                body.firstName = name
            }
        }
        // The block above has just assigned or kept this body, so it is non-null here.
        val requestBody = onBoardingViewModel.requestBody!!
        val loginType = onBoardingViewModel.loginType
        val loginData = onBoardingViewModel.loginData
        // When offline, no request is sent. Instead, a GeneralResponse carrying the no_internet
        // message is posted to responseLiveData, where the same observer handles it like a server
        // error.
        if (NetworkUtils.isNetworkConnected(context = this)) {
            // The genre and language preferences are read only when register runs, which on the
            // fetch path is inside the token callback.
            fun register() {
                requestBody.genrePreference = getUserSelectedRecommendationsBy(key = "userPreferenceGenres")
                requestBody.languagePreference = getUserSelectedRecommendationsBy(key = "userPreferenceLanguages")
                userViewModel.repository.registerUser(
                    this,
                    requestBody,
                    ResponseProcessor(this, requestBody, loginType, loginData, userViewModel)
                )
            }
            val fcmToken = EncryptedPrefs.getString("fcmToken", "")
            // A cached non-empty token is attached and registration happens immediately. Otherwise
            // the token has to be fetched first.
            if (!fcmToken.isNullOrEmpty()) {
                requestBody.fcmToken = fcmToken
                register()
            } else {
                // The fetched token is written into the body when the callback runs, and the
                // register call is made from that callback.
                FcmTokenFetcher.fetchFcmToken { _, token ->
                    requestBody.fcmToken = token
                    register()
                }
            }
        } else userViewModel.responseLiveData.postValue(
            GeneralResponse(
                error = ErrorBody(errorMessage = getString(R.string.no_internet))
            )
        )
    }
}
