/*
 * Shows a full-screen, title-less dialog with one loading message and its image, picked at random
 * from a JSON list read from EncryptedPrefs under loadingMessages. When arguments are present, the
 * parent fragment, or else the activity, is taken as the DismissCallback, and cancelling the
 * dialog calls its onCancelled. Without arguments no callback is set, so cancelling reports
 * nothing.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.R
import app.core.EncryptedPrefs
import app.core.firebaseLogger
import app.core.getColorCompat
import app.core.loadRoundedImage
import app.databinding.LoadingItemBinding
import app.recyclerview.diff.DismissCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.network.eight.model.LoadingTextModel
import java.util.ArrayList
import kotlin.random.Random

class LoadingDialog : DialogFragment() {
    private lateinit var mContext: Context
    private var callback: DismissCallback? = null

    private val binding by lazy { LoadingItemBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_ReportDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let {
            it.getBoolean("data")
            // The cast throws if the parent fragment or activity does not implement
            // DismissCallback.
            callback = if (parentFragment != null) parentFragment as DismissCallback
            else requireActivity() as DismissCallback
        }
        return binding.rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The flag lets the window draw the navigation bar in the dark background colour, and
            // the window is stretched to fill the screen. This runs in onStart, once the dialog's
            // window exists.
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.navigationBarColor = getColorCompat(R.color.backgroundDark, it.context)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            var data: LoadingTextModel? = null
            try {
                val json = EncryptedPrefs.getString("loadingMessages", null)
                // A missing or empty string skips parsing, and the layout keeps its default
                // content.
                if (!json.isNullOrEmpty()) {
                    try {
                        val type = object : TypeToken<ArrayList<LoadingTextModel>>() {}.type
                        val list: ArrayList<LoadingTextModel> =
                            Gson().fromJson<ArrayList<LoadingTextModel>>(json, type)!!
                        if (list.isNotEmpty()) {
                            // nextInt(size) returns an index from 0 to size minus 1, so three
                            // messages give 0, 1 or 2.
                            val index = Random.nextInt(list.size)
                            data = list[index]
                        }
                    } catch (e: Exception) {
                        // Unparseable JSON is logged and, like an empty list, leaves data null, so
                        // nothing is bound to the views.
                        firebaseLogger(e)
                    }
                }
            } catch (e: Exception) {
                firebaseLogger(e)
            }
            data?.let {
                mContext.loadRoundedImage(it.image, imageView, false)
                titleText.text = it.message
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        callback?.onCancelled()
    }
}
