/*
 * Moves the single selection in SubscriptionListAdapter to this row, clearing the previous row and
 * its promo amount, refreshing both rows and reporting the new item through onItemClick.
 */
package app.adapters2

internal class PlanSelectionAction(
    private val owner: SubscriptionListAdapter,
    private val position: Int
) : (() -> Unit) {

    override fun invoke() {
        // old deselected
        val old = owner.selectedPosition
        // Tapping the row that is already selected does nothing.
        if (old == position) return
        if (old >= 0) {
            owner.items[old].isSelected = false
            owner.items[old].promoRecurringAmount = null
            owner. notifyItemChanged(old)
        }

        // new selected
        owner.items[position].isSelected = true
        owner. notifyItemChanged(position)
        owner.selectedPosition = position
        owner.onItemClick(owner.items[position])
    }
}
