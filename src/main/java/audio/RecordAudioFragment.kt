/*
 * Records the event entry from the microphone into one cache file and hands it to the activity for
 * upload. The recorder field is the shared state: it is non-null only while a recording runs, and
 * the mic button and stop both read it. A tap starts a recording or stops and uploads a running
 * one, and a timed stop does the same once the event's recording time has passed. Switching to the
 * music picker or leaving the view stops without uploading.
 */
package audio

import android.Manifest
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.core.Logger2
import app.core.PermissionUtils.hasPermission
import app.core.setOnClickAction
import com.network.eight.android.R
import com.network.eight.ui.home.menuFragments.liveStations.events.eventRegistration.EventRegistrationActivity
import java.io.File

/**
 * Records the contestant's entry with the microphone, for at most the event's recording time,
 * and hands the file to the activity to upload. The music picker is the other way in.
 */
class RecordAudioFragment : Fragment() {

    private var recorder: MediaRecorder? = null
    private lateinit var file: File
    private lateinit var status: TextView
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks in stop cancels exactly the pending timed
     * stop.
     */
    private val stopRecording = Runnable { stop(true) }

    /**
     * On denial only the status text changes; status is bound in onViewCreated before the mic
     * button can launch this request.
     */
    private val micPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) start() else status.text = getString(R.string.mic_permission_needed)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.record_audio, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as EventRegistrationActivity
        file = File(activity.cacheDir, "event_audio.m4a")
        status = view.findViewById(R.id.tv_record_audio_status)
        view.findViewById<View>(R.id.ib_record_audio_mic).setOnClickAction {
            when {
                // The running check comes first, so a tap during a recording stops and uploads it
                // without looking at the permission.
                recorder != null -> stop(true)
                activity.hasPermission(Manifest.permission.RECORD_AUDIO) -> start()
                else -> micPermission.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
        view.findViewById<View>(R.id.bt_record_audio_pick_music).setOnClickAction {
            stop(false)
            activity.showMusicPicker(true)
        }
    }

    private fun start() {
        try {
            val context = requireContext()
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()).also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                // MediaRecorder needs source, format, encoder and output file set before prepare,
                // and prepare before start; any other order throws.
                prepare()
                start()
            }
            status.text = getString(R.string.recording)
            val seconds = (requireActivity() as EventRegistrationActivity).viewModel.eventData.recordingTime
            // recordingTime counts seconds: 30 posts the stop after 30000 ms, while zero or less
            // leaves the recording running until a tap.
            if (seconds > 0) handler.postDelayed(stopRecording, seconds * 1000L)
        } catch (e: Exception) {
            Logger2.logException(e)
            recorder?.release()
            recorder = null
            status.text = getString(R.string.something_went_wrong_err_msg)
        }
    }

    /** Ends a running recording; with [upload] the file goes to the activity. */
    private fun stop(upload: Boolean) {
        handler.removeCallbacks(stopRecording)
        val running = recorder ?: return
        // Cleared before stopping, so the fragment is already in the not-recording state even if
        // stop throws, while finally still releases it.
        recorder = null
        try {
            // MediaRecorder.stop throws when no valid audio was captured, such as right after
            // starting; the status then stays unchanged and nothing is uploaded.
            running.stop()
            status.text = getString(R.string.tap_to_record)
            if (upload) (activity as? EventRegistrationActivity)?.uploadAudioFile(file.absolutePath)
        } catch (e: Exception) {
            Logger2.logException(e)
        } finally {
            running.release()
        }
    }

    override fun onDestroyView() {
        stop(false)
        super.onDestroyView()
    }
}
