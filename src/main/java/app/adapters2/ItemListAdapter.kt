/*
 * Reduces RecyclerView.Adapter to two hooks: every view type goes to createItemView, and binding
 * passes the raw position to bindItem. The row count is always the current size of list.
 */
package app.adapters2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over [list]; subclasses make and bind the rows.
 */
abstract class ItemListAdapter<T>(val list: ArrayList<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun createItemView(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * i is the adapter position, used as an index into list.
     */
    abstract fun bindItem(holder: RecyclerView.ViewHolder, i: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createItemView(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindItem(holder, position)

    override fun getItemCount() = list.size
}
