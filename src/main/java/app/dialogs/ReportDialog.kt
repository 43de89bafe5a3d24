/*
 * Shows a bottom sheet listing the StreamerOptions from the arguments' data list, with the
 * arguments' title in the footer and the header hidden. Choosing an option passes the title and
 * that option to the parent fragment's StreamerOptionsListener. Without arguments the sheet
 * dismisses itself at once.
 */
package app.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapters2.StreamerOptionsAdapter
import app.core.setupRecyclerView
import app.core.gone
import app.databinding.ListSectionBinding
import com.network.eight.model.StreamerOptions
import listeners.StreamerOptionsListener as ConfirmCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReportDialog : BottomSheetDialogFragment() {
    private lateinit var mContext: Context
    private var listener: ConfirmCallback? = null
    private val options by lazy { arrayListOf<StreamerOptions>() }
    private val binding by lazy { ListSectionBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // requireParentFragment throws when the sheet is not shown from a fragment, and the cast
        // throws when the parent does not implement the listener, so the sheet must be shown by a
        // fragment.
        listener = requireParentFragment() as ConfirmCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            arguments?.let {
                headerText.gone()
                val title = it.getString("title")
                if (title != null) {
                    footerText.text = title
                }
                // From API 33 the typed getParcelableArrayList is used; earlier versions fall back
                // to the deprecated untyped call.
                val data = if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                    it.getParcelableArrayList("data", StreamerOptions::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableArrayList<StreamerOptions>("data")
                }
                // A missing list leaves options empty, so the list shows no rows.
                if (data != null) {
                    options.addAll(data)
                }
                // The sheet title and the chosen option are forwarded; choosing an option does
                // not dismiss the sheet.
                val adapter = StreamerOptionsAdapter(options) { option ->
                    listener?.onOptionSelected(title ?: "", option)
                }
                recyclerView.run {
                    setupRecyclerView(mContext, adapter)
                }
            } ?: run {
                // Without arguments there is no title or option list to show.
                dismiss()
            }
        }
    }
}
