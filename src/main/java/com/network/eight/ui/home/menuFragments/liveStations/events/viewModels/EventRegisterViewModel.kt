package com.network.eight.ui.home.menuFragments.liveStations.events.viewModels

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.StationService
import app.core.Logger2
import audio.RecordAudioFragment
import com.network.eight.android.R
import com.network.eight.model.EightEvent
import com.network.eight.model.GeneralResponse
import com.network.eight.model.RegisterEventRequest
import com.network.eight.model.UploadAudioResponse
import com.network.eight.ui.home.menuFragments.liveStations.events.eventRegistration.EventFormFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Registration for an event (extra "data"): the contestant's details, then their audio, uploaded
 * and sent with the registration.
 */
class EventRegisterViewModel(application: Application) : AndroidViewModel(application) {

    val appContext: Context = application
    lateinit var eventData: EightEvent
    var registerRequest: RegisterEventRequest? = null

    /** The audio upload's outcome: its address, a cancel or an error. */
    val uploadResultLiveData = MutableLiveData<UploadAudioResponse>()

    /** True once the event accepted the registration. */
    val registerState = MutableLiveData<Boolean>()

    /** True while the audio and registration are being sent. */
    val uploadState = MutableLiveData<Boolean>()

    private var request: Disposable? = null

    /** False when the extras hold no event. */
    fun initFromArguments(extras: Bundle?): Boolean {
        eventData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras?.getParcelable("data", EightEvent::class.java)
        } else {
            @Suppress("DEPRECATION") extras?.getParcelable("data")
        }) ?: return false
        return true
    }

    fun getEventFragment(): Fragment = EventFormFragment()

    fun getAudioFragment(): Fragment = RecordAudioFragment()

    /** Recording is the way in; the music picker goes back to it. */
    fun getDefaultFragment(): Fragment = RecordAudioFragment()

    private fun service() =
        RetrofitProvider().createRetrofit("https://api-1.service.example/").create(StationService::class.java)

    private fun fail(e: Throwable) {
        Logger2.logException(e)
        uploadState.value = false
        uploadResultLiveData.value = UploadAudioResponse(
            error = NetworkUtils.errorBodyFor(appContext.getString(R.string.something_went_wrong_err_msg), e)
        )
    }

    /** Uploads the audio at [filePath], then registers [request] with its address. */
    fun registerWithAudio(request: RegisterEventRequest, filePath: String) {
        uploadState.value = true
        this.request = service().uploadAudio(eventData.id, File(filePath).asRequestBody("audio/mp4".toMediaType()))
            .flatMap { uploaded: GeneralResponse ->
                request.audio = uploaded.dataId ?: ""
                service().registerForEvent(eventData.id, request)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                uploadState.value = false
                uploadResultLiveData.value = UploadAudioResponse(Uri.parse(request.audio), isSuccess = true)
                registerState.value = true
            }, { fail(it) })
    }

    fun cancelUpload() {
        request?.dispose()
        uploadState.value = false
        uploadResultLiveData.value = UploadAudioResponse(isCancelled = true)
    }

    override fun onCleared() {
        request?.dispose()
        super.onCleared()
    }
}
