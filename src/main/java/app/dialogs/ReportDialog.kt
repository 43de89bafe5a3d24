package app.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapters2.StreamerOptionsAdapter
import app.adapters2.setupRecyclerView
import app.core.gone
import app.databinding.ListSectionBinding
import app.extensions.parcelableArrayList
import app.recyclerview.diff.ConfirmCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing Parcelable options from the "data" argument, with an optional "title" shown
 * in the footer.
 */
class ReportDialog : BottomSheetDialogFragment() {
    private lateinit var mContext: Context
    private var listener: ConfirmCallback? = null
    private val options by lazy { arrayListOf<Parcelable>() }
    private val binding by lazy { ListSectionBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The sheet must be shown as a child of a fragment that implements ConfirmCallback.
        // Otherwise requireParentFragment throws IllegalStateException or the cast throws
        // ClassCastException.
        listener = requireParentFragment() as ConfirmCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            arguments?.let {
                tvReportDialogNote.gone()
                val title = it.getString("title")
                // A missing title leaves the footer text from the layout.
                if (title != null) {
                    footerText.text = title
                }
                // API 33 and later use the typed accessor; older versions fall back to the
                // deprecated untyped call.
                val data = if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                    it.parcelableArrayList<Parcelable>("data")
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableArrayList<Parcelable>("data")
                }
                if (data != null) {
                    options.addAll(data)
                }
                // Only the tag is forwarded; the position is ignored, and choosing an option does
                // not dismiss the sheet.
                val adapter = StreamerOptionsAdapter(options) { tag, position ->
                    listener?.onConfirm(tag)
                }
                rvReportDialogOptions.run {
                    setupRecyclerView(mContext, adapter)
                }
            } ?: run {
                // Without arguments there is nothing to list, so the sheet closes immediately.
                dismiss()
            }
        }
    }
}
