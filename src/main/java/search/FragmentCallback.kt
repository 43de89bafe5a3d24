/*
 * Routes a fragment delivered by an observer into the host activity: type 0 dismisses the busy
 * dialog and shows the fragment, and any other type adds it under the episode-detail tag.
 */
package search

class FragmentCallback(private val fragment: SearchFragment, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                val childFragment = data as androidx.fragment.app.Fragment
                fragment.dismissBusyDialog()
                fragment.parentActivity.showFragment(
                    childFragment,
                    false
                )
            }
            else -> fragment.parentActivity.addFragmentWithTag(
                data as androidx.fragment.app.Fragment,
                "episodeDetailFragmentTag"
            )
        }
    }
}
