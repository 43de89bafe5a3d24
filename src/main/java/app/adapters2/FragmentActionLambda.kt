/*
 * Adapts the adapter's onShowParent into a fragment callback: each invocation forwards its
 * fragment there.
 */
package app.adapters2

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentActionLambda(val adapter: MideNexAdapter) : Lambda<Unit>(1),
    (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        adapter.onShowParent(fragment)
    }
}
