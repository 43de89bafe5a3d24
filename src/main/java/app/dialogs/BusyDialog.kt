/*
 * Shows a full-width, titleless busy dialog whose image and caption come from a random entry in a
 * JSON list kept in encrypted preferences. The companion picks the entry, and onCreate sizes and
 * styles the window and fills the layout. Cancelling the dialog runs the caller's onDismiss
 * through DialogCancelListener.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import app.core.EncryptedPrefs
import app.core.Logger2
import app.core.getColorCompat
import app.core.loadRoundedImage
import app.databinding.LoadingItemBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.network.eight.R
import com.network.eight.model.LoadingTextModel
import kotlin.random.Random

class BusyDialog(
    private val activity: Activity,
    val onDismiss: (() -> Unit)?
) : Dialog(activity) {

    companion object {
        /**
         * Returns null when the preference is missing or the list is empty. Otherwise
         * Random.nextInt(size) picks an index from 0 to size - 1, so a list of 3 gives entry 0, 1
         * or 2 with equal chance.
         */
        fun randomLoadingMessage(): LoadingTextModel? {
            var loadingTextModel: LoadingTextModel? = null
            EncryptedPrefs.getString("loadingMessages", null)?.let {
                val gson = Gson()
                val listType = object : TypeToken<ArrayList<LoadingTextModel?>?>() {}.type
                val loadingMessage: ArrayList<LoadingTextModel> = gson.fromJson(it, listType)
                if (loadingMessage.isNotEmpty()) {
                    val randomIndex = Random.nextInt(loadingMessage.size)
                    loadingTextModel = loadingMessage[randomIndex]
                }
            }
            return loadingTextModel
        }
    }

    /**
     * Inflated on first use in onCreate, not when the dialog is constructed.
     */
    private val binding: LoadingItemBinding by lazy {
        LoadingItemBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(binding.rootView)
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Leaves a 60-pixel margin, replacing the MATCH_PARENT width set above. A 1080-pixel-wide
        // display gives a 1020-pixel dialog.
        val width = size.x - 60
        try {
            window!!.apply {
                val layoutParams = attributes
                layoutParams.width = width
                attributes = layoutParams
                setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.dialog_backdrop_grey, this@BusyDialog.context)))
            }
            randomLoadingMessage()?.let {
                binding.apply {
                    loadRoundedImage(this@BusyDialog.context, it.image, imageView, false)
                    titleText.text = it.message
                }
            }
        } catch (e: Exception) {
            // A styling or image failure is only logged, so the cancel listener below is still
            // attached.
            Logger2.logException(e)
        }
        // Kind 0 makes a cancel, such as a back press or outside touch, call onDismiss. A plain
        // dismiss() does not trigger it.
        setOnCancelListener(DialogCancelListener(this, 0))
    }
}
