/*
 * Wraps MideNexAdapter.onFetchChild as a (ChildClickedModel) -> Unit callback, passing each model
 * straight through.
 */
package app.adapters2

import com.network.eight.model.ChildClickedModel

internal class ChildClickedAction(
    val handler: MideNexAdapter,
) : (ChildClickedModel) -> Unit {
    override fun invoke(childClickedModel: ChildClickedModel) {
        handler.onFetchChild(childClickedModel)
    }
}
