/*
 * Wraps MideNexAdapter.onShowParent as a (Fragment) -> Unit callback.
 */
package app.adapters2

import androidx.fragment.app.Fragment

internal class FragmentAction(
    val handler: MideNexAdapter,
) : (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        handler.onShowParent(fragment)
    }
}
