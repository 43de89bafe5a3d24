package app.callbacks

import app.ui.downloads.MyDownloadsFragment
import app.ui.downloads.MyDownloadsListFragment

/** Kind 20: the downloads header of My Space opens the full list of downloaded shows. */
class ClickActionLambda(private val fragment: MyDownloadsFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.homeActivity.addFragmentWithTag(MyDownloadsListFragment(), "viewAllDownloadsFragmentTag")
    }
}
