package audio

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.core.Logger2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.network.eight.android.R
import com.network.eight.ui.home.menuFragments.liveStations.events.eventRegistration.EventRegistrationActivity
import java.io.File

/**
 * Picks an audio file from the device as the entry; the copy goes to the activity to upload.
 * Closing it goes back to recording.
 */
class MusicPickerFragment : DialogFragment() {

    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val activity = activity as? EventRegistrationActivity ?: return@registerForActivityResult
        if (uri == null) return@registerForActivityResult
        try {
            val file = File(activity.cacheDir, "event_music")
            activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            dismiss()
            activity.uploadAudioFile(file.absolutePath)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.pick_music)
            .setPositiveButton(R.string.choose_file, null)
            .setNegativeButton(R.string.cancel) { d, _ -> d.cancel() }
            .create()

    override fun onStart() {
        super.onStart()
        // The picker's answer comes back to this fragment, so choosing does not close it.
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { picker.launch("audio/*") }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (activity as? EventRegistrationActivity)?.showMusicPicker(false)
    }
}
