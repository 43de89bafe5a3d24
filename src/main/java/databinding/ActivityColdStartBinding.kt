/*
 * Holds the cold start screen's views. Each is found once by id under the LinearLayout root when
 * the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.network.eight.R

/** The cold start screen of ColdStartActivity (res/layout/activity_cold_start.xml). */
class ActivityColdStartBinding(val root: LinearLayout) {
    val tvColdStartTitle: TextView = root.findViewById(R.id.tv_cold_start_title)
    val tvColdStartSubTitle: TextView = root.findViewById(R.id.tv_cold_start_sub_title)
    val rvColdStart: RecyclerView = root.findViewById(R.id.rv_cold_start)
    val btColdStartSubmit: MaterialButton = root.findViewById(R.id.bt_cold_start_submit)

    companion object {
        // The layout is inflated with no parent and is not attached, so the caller must add root
        // itself. The cast throws if the layout's top view is not a LinearLayout.
        fun inflate(inflater: LayoutInflater) =
            ActivityColdStartBinding(inflater.inflate(R.layout.activity_cold_start, null, false) as LinearLayout)
    }
}
