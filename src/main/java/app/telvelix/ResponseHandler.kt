package app.telvelix

import app.core.gone
import app.core.show
import app.ui.downloads.MyDownloadsFragment

/**
 * Kind 10: My Space's downloads section shows only while something is downloaded. Kind 11, the
 * long press in the full downloads list, has no action there.
 */
class ResponseHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 10) {
            (target as MyDownloadsFragment).binding.rootView.apply { if ((value as Int) > 0) show() else gone() }
        }
    }
}
