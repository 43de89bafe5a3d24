/*
 * Holds the go_live layout's views, each looked up by id once when the binding is built. The
 * caller keeps the binding and sets root as the screen's content. GoLiveActivity and
 * StationsObserverFunction then reach the views through it.
 */
package xk

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.android.R

/** The go-live screen of GoLiveActivity (res/layout/go_live.xml). */
class GoLiveBinding(val root: LinearLayout) {
    /**
     * Each lookup runs in the constructor; an id missing from the layout fails at once with a null
     * error, because the fields are non-null.
     */
    val ibLiveCloseIcon: ImageButton = root.findViewById(R.id.ib_live_closeIcon)
    val btLiveCreateStation: Button = root.findViewById(R.id.bt_live_createStation)
    val tvLiveMessage: TextView = root.findViewById(R.id.tv_live_message)
    val pbLiveProgress: ProgressBar = root.findViewById(R.id.pb_live_progress)
    val rvLiveStationRecycler: RecyclerView = root.findViewById(R.id.rv_live_stationRecycler)
    val fcvLiveChildContainer: FragmentContainerView = root.findViewById(R.id.fcv_live_childContainer)

    companion object {
        // Inflated with no parent and not attached. The cast fails if the layout's root is not a
        // LinearLayout.
        fun inflate(inflater: LayoutInflater) =
            GoLiveBinding(inflater.inflate(R.layout.go_live, null, false) as LinearLayout)
    }
}
