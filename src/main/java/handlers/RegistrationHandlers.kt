package handlers

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.Logger2.showMessage
import audio.RecordAudioFragment
import com.network.eight.android.R
import com.network.eight.model.UploadAudioResponse
import com.network.eight.ui.home.menuFragments.liveStations.events.eventRegistration.EventRegistrationActivity

/** Back from recording returns to the form; back from the form closes the screen. */
class FragmentBackHandler(private val activity: EventRegistrationActivity) : (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        if (fragment is RecordAudioFragment) activity.showContentFragment(activity.viewModel.getEventFragment())
        else activity.finish()
    }
}

/** Cancelling the loading dialog cancels the upload. */
class UploadCancelListener(private val activity: EventRegistrationActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.cancelUpload()
}

/** An upload that failed ends the loading and tells why. */
class UploadResponseHandler(private val activity: EventRegistrationActivity) : Observer<UploadAudioResponse> {
    override fun onChanged(value: UploadAudioResponse) {
        value.error?.let {
            activity.dismissLoadingDialog()
            showMessage(activity, it.errorMessage)
        }
    }
}

/** A registration the event accepted is confirmed, then the screen closes. */
class UploadStateHandler(private val activity: EventRegistrationActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) showMessage(activity, activity.getString(R.string.event_registered)) { activity.finish() }
    }
}

/** The loading dialog stays while the entry is being sent. */
class RegisterStatusHandler(private val activity: EventRegistrationActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) activity.dismissLoadingDialog()
    }
}
