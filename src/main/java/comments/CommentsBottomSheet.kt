/*
 * Lists the options it was given in a vertical RecyclerView built in code, with no layout file. A
 * tap dismisses the sheet, turns the option text into an OptionClick and calls onOptionClick with
 * it.
 */
package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.OptionsAdapter
import app.core.OptionClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.model.OptionsModel

/**
 * A comment's options ("Delete" for one's own, "Report" for anyone else's). Picking one closes the
 * sheet and hands it to [onOptionClick].
 */
class CommentsBottomSheet(
    private val options: ArrayList<OptionsModel> = arrayListOf(),
    val onOptionClick: (OptionClick) -> Unit = {},
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val optionsAdapter = OptionsAdapter { option ->
            dismiss()
            // The text is upper-cased and looked up by valueOf, so "Delete" is looked up as
            // DELETE. Text that names no OptionClick constant throws IllegalArgumentException.
            onOptionClick(OptionClick.valueOf(option.text.uppercase()))
        }
        // The options are copied into the adapter's own list, so later changes to the
        // constructor's list do not reach the rows.
        optionsAdapter.getOptions().addAll(options)
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = optionsAdapter
        }
    }
}
