package app.home.actions

import app.core.gone
import app.core.show
import app.homeui.ShowsFragment

/**
 * Posted on the Shows list: shows the sections' progress while they load and hides it after.
 * kind names the poster (1 the load state, 4 the delayed check after loading).
 */
class DelayedHomeTask(
    private val fragment: ShowsFragment,
    private val isLoading: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        val progress = fragment.getBinding().lavShowsDynamicCarouselProgress
        if (isLoading && kind == 1) progress.show() else progress.gone()
    }
}
