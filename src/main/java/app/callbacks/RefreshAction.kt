/*
 * Runs the ContentInfoFragment's refresh each time this function is invoked.
 */
package app.callbacks


class RefreshAction (private val contentInfoFragment: ContentInfoFragment) : Function0<Unit> {
    override fun invoke() {
        contentInfoFragment.refresh()
    }
}
