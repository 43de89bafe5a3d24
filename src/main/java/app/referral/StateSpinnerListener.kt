package app.referral

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import app.core.Logger2.logException
import com.network.eight.R
import app.adapters2.StringSpinnerAdapter as StateSpinnerAdapter

/**
 * [AdapterView.OnItemSelectedListener] that stores the selected state in the fragment.
 *
 * @param spinner The [AppCompatSpinner] which is passed to this instance.
 * @param fragment The [UpiDetailsFragment] which is passed to this instance.
 */
class StateSpinnerListener(
    private val spinner: AppCompatSpinner,
    private val fragment: UpiDetailsFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
        try {
            // An empty list falls back to the select_state text; a bad position or cast is logged
            // and the previous state is kept.
            fragment.selectedState =
                ((spinner.adapter as StateSpinnerAdapter).items.ifEmpty { null }?.get(pos)
                    ?: fragment.mContext.getString(R.string.select_state))
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * The last stored state is kept.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
