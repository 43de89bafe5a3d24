package app.adapters2

import androidx.recyclerview.widget.RecyclerView

/** Opens the tapped row and closes the one open before; a second tap on the open row closes it. */
class AccordionToggleAction(
    private val adapter: AccordionAdapter,
    private val holder: AccordionAdapter.AccordionViewHolder
) : () -> Unit {
    override fun invoke() {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val previous = adapter.expandedPosition
        if (previous >= 0 && previous != position) {
            adapter.items[previous].isExpanded = false
            adapter.notifyItemChanged(previous)
        }
        adapter.items[position].isExpanded = !adapter.items[position].isExpanded
        adapter.expandedPosition = if (adapter.items[position].isExpanded) position else -1
        adapter.notifyItemChanged(position)
    }
}
