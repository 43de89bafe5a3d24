/*
 * Runs an event registration flow inside one fragment container, swapping content fragments as the
 * user moves through it. onCreate sets up back handling and LiveData observers on the shared
 * EventRegisterViewModel, then loads the event from the intent extras, or shows an alert and
 * finishes if that fails. onUserDataReceived stores the collected form in
 * viewModel.registerRequest and picks the next fragment from eventData.uploadAudio.
 * uploadAudioFile then sends that request with the recorded file and reports failures by posting
 * an error UploadAudioResponse to uploadResultLiveData. One loadingDialog reference is shared
 * across uploads, and dismissLoadingDialog clears it.
 */
package com.network.eight.ui.home.menuFragments.liveStations.events.eventRegistration

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import audio.MusicPickerFragment
import audio.RecordAudioFragment
import com.network.eight.android.R
import com.network.eight.model.ErrorBody
import com.network.eight.model.RegisterEventRequest
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.UploadAudioResponse
import com.network.eight.ui.home.menuFragments.liveStations.events.viewModels.EventRegisterViewModel
import databinding.ActivityEventRegistrationBinding
import app.dialogs.BusyDialog as LoadingDialog
import dialogs.RulesDialog
import handlers.FragmentBackHandler
import handlers.RegisterStatusHandler
import handlers.UploadCancelListener
import handlers.UploadResponseHandler
import handlers.UploadStateHandler
import app.launch.ViewModelHelper
import app.api.service.NetworkUtils.isNetworkConnected as isInternetAvailable
import app.callbacks4.UserApi
import app.core.Logger2.logError
import app.core.Logger2.logWithTag
import app.core.Logger2.logInfo as logit
import app.core.setOnClickAction as onClick
import app.core.FragmentUtils.replaceFragment
import app.core.Logger2.showMessage as showAlert

class EventRegistrationActivity : AppCompatActivity() {

    private val binding by lazy { ActivityEventRegistrationBinding.inflate(layoutInflater) }
    /**
     * Built through ViewModelHelper from a new EventRegisterViewModel; the cast assumes the helper
     * returns that type.
     */
    val viewModel by lazy {
        ViewModelHelper.getViewModel(
            this,
            EventRegisterViewModel(application)
        ) as EventRegisterViewModel
    }

    /**
     * Holds at most one loading dialog and is null when there is none, so dismissLoadingDialog can
     * be called again without harm.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Enabled from creation, so every system back press goes to handleBack instead of finishing
     * the activity directly.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logWithTag("EventRegistrationActivity: BACK PRESSED CALLED", "BACK")
            handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backCallback)

        // These observers are attached before the arguments are checked, so they are registered
        // even when setup fails and the activity is about to close.
        viewModel.uploadResultLiveData.observe(
            this,
            UploadResponseHandler(this)
        )

        viewModel.registerState.observe(this, UploadStateHandler(this))
        viewModel.uploadState.observe(this, RegisterStatusHandler(this))

        // eventData is only read in the true branch, where initFromArguments has accepted the
        // extras.
        if (viewModel.initFromArguments(intent.extras)) {
            binding.ibRegisterEventTopIcon.onClick { handleBack() }
            showContentFragment(viewModel.getEventFragment())
            // No savedInstanceState check is made, so the rules dialog appears again each time
            // onCreate runs.
            RulesDialog(this, viewModel.eventData.rules).show()
        } else {
            showAlert(this, getString(R.string.data_rendering_error)) { finish() }
        }
    }

    /**
     * Back behaviour goes to FragmentBackHandler for whatever fragment fills the container; with
     * an empty container the press is consumed and nothing else happens.
     */
    fun handleBack() {
        val backHandler = FragmentBackHandler(this)
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fcv_event_registration_container)
        fragment?.let { backHandler(it) }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        loadingDialog = null
    }

    fun uploadAudioFile(filePath: String) {
        "file record found".logit()
        // Any earlier dialog is closed before the reference is replaced, so it is not left on
        // screen with nothing pointing to it.
        dismissLoadingDialog()
        loadingDialog = LoadingDialog(this, UploadCancelListener(this))
        loadingDialog?.show()
        val appContext = viewModel.appContext
        // Connectivity is checked first; when offline, the only result is a no_internet error
        // posted to the same LiveData that real upload results use.
        if (isInternetAvailable(appContext)) {
            try {
                val request = viewModel.registerRequest
                if (request != null) {
                    val avatar = request.avatar
                    if (avatar != null) {
                        // The avatar is saved on the user first, then registration continues
                        UserApi().updateUser(
                            appContext,
                            RegisterRequestBody(avatar = avatar)
                        ) { viewModel.registerWithAudio(request, filePath) }
                    } else {
                        viewModel.registerWithAudio(request, filePath)
                    }
                } else {
                    // With no stored form data, a generic error goes through uploadResultLiveData,
                    // so its observer handles this case the same way as a failed upload.
                    viewModel.uploadResultLiveData.value = UploadAudioResponse(
                        error = ErrorBody(errorMessage = appContext.getString(R.string.data_rendering_error))
                    )
                }
            } catch (e: Exception) {
                e.logError()
                viewModel.uploadResultLiveData.value = UploadAudioResponse(
                    error = ErrorBody(errorMessage = appContext.getString(R.string.data_rendering_error))
                )
            }
        } else {
            viewModel.uploadResultLiveData.value = UploadAudioResponse(
                error = ErrorBody(errorMessage = appContext.getString(R.string.no_internet))
            )
        }
    }

    /**
     * When true, any picker already tagged musicPickerTag is dismissed before a new one is shown,
     * so only one picker is attached at a time; when false, the default fragment is shown instead.
     */
    fun showMusicPicker(fragmentExists: Boolean) {
        if (fragmentExists) {
            val musicPickerFragment = supportFragmentManager.findFragmentByTag("musicPickerTag")
            if (musicPickerFragment != null) {
                (musicPickerFragment as MusicPickerFragment).dismiss()
            }
            val musicFragment = MusicPickerFragment()
            musicFragment.show(supportFragmentManager, "musicPickerTag")
        } else {
            showContentFragment(viewModel.getDefaultFragment())
        }
    }

    fun onUserDataReceived(userData: RegisterEventRequest) {
        "DATA RECEIVED: $userData".logit()
        // Stored for the later uploadAudioFile call, which reads registerRequest from the view
        // model.
        viewModel.registerRequest = userData
        if (viewModel.eventData.uploadAudio) showContentFragment(viewModel.getAudioFragment())
        else showContentFragment(viewModel.getDefaultFragment())
    }

    fun showContentFragment(
        fragment: Fragment,
    ) {
        // The top icon shows close while RecordAudioFragment is displayed and back for any other
        // fragment; it is set before the fragment is replaced.
        if (fragment is RecordAudioFragment) binding.ibRegisterEventTopIcon.setImageResource(R.drawable.ic_close)
        else binding.ibRegisterEventTopIcon.setImageResource(R.drawable.ic_back)
        replaceFragment(
            fragment,
            R.id.fcv_event_registration_container,
            null
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
