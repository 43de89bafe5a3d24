package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R

/** The reasons a user can be reported for; the tapped one goes to onReason, then the sheet closes. */
class ReportOptionsSheet(private val onReason: (Any?) -> Unit = {}) : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).apply {
            val reasons = resources.getStringArray(R.array.report_reasons)
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, reasons)
            setOnItemClickListener { _, _, position, _ ->
                onReason(reasons[position])
                dismiss()
            }
        }
}
