package app.telvelix

import android.widget.Toast
import app.cast.ui.CastFragment
import app.core.gone
import app.core.Logger2.showToast
import app.home.search.SearchViewModel
import app.core.show
import app.ui.downloads.MyDownloadsFragment
import com.network.eight.model.ErrorBody

/**
 * Kind 10: My Space's downloads section shows only while something is downloaded. Kind 11, the
 * long press in the full downloads list, has no action there. Kind 7: a failed global search posts
 * its message as the search screen's other results do; kind 12: the cast screen toasts messages.
 */
class ResponseHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            10 -> (target as MyDownloadsFragment).binding.rootView.apply { if ((value as Int) > 0) show() else gone() }
            7 -> (target as SearchViewModel).playlistLiveData.value = (value as ErrorBody).errorMessage
            12 -> (value as String?)?.let { (target as CastFragment).mContext.showToast(Toast.LENGTH_SHORT, it) }
        }
    }
}
