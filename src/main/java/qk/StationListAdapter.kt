/*
 * Adapter that shows a list of LiveStation as item_station rows, each with its name, and hands a
 * tapped row's station to the click listener. setStations swaps the whole backing list and redraws
 * every row. Rows are inflated with the activity's inflater.
 */
package qk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.android.R
import com.network.eight.model.LiveStation
import com.network.eight.ui.stations.GoLiveActivity
import qn.StationItemClickListener

/**
 * The user's stations on the go-live grid (item_station); a click goes to [clickListener].
 */
class StationListAdapter(
    private val activity: GoLiveActivity,
    private val clickListener: StationItemClickListener
) : RecyclerView.Adapter<StationListAdapter.StationHolder>() {

    /**
     * Starts empty, so the grid shows no rows until setStations is called.
     */
    private var stations = ArrayList<LiveStation>()

    class StationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_item_station_name)
    }

    /**
     * The caller's list is kept by reference, so later changes to it appear only after another
     * notify.
     */
    fun setStations(list: ArrayList<LiveStation>) {
        stations = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StationHolder(LayoutInflater.from(activity).inflate(R.layout.item_station, parent, false))

    override fun getItemCount() = stations.size

    override fun onBindViewHolder(holder: StationHolder, position: Int) {
        val station = stations[position]
        holder.name.text = station.name
        // The lambda captures the station of this bind, so a recycled holder sends its newest
        // item.
        holder.itemView.setOnClickListener { clickListener(station) }
    }
}
