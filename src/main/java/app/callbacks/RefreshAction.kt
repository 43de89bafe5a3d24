package app.callbacks

import kotlin.jvm.functions.Function0

/**
 * Calls refresh() once per invocation. Repeated calls are not merged here.
 */
class RefreshAction (private val contentInfoFragment: ContentInfoFragment) : Function0<Unit> {
    override fun invoke() {
        contentInfoFragment.refresh()
    }
}
