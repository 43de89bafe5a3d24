/*
 * Pairs a state list, starting at Initial, with a queue of mutations that enqueueMutation stores
 * but never runs.
 */
package app.state2

data class StateManager(
    val state: List<ContentState> = arrayListOf(ContentState.Initial),
    val pendingMutations: MutableList<(List<ContentState>) -> Unit> = ArrayList()
) {

    fun enqueueMutation(mutation: (List<ContentState>) -> Unit) {
        pendingMutations.add(mutation)
    }
}
