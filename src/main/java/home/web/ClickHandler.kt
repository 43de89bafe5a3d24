package home.web

import android.view.View

/**
 * action picks the behaviour and fixes the type target must have. A mismatched pair fails with
 * ClassCastException on click.
 */
class ClickHandler(private val target: Any?,
                   private val action: Int) : View.OnClickListener {
     override fun onClick(v: View) {
         when(action){
            // WebViewFragment uses action 0 for its close image.
            0 -> {
                (target as WebViewFragment).parentActivity.popFragmentStack(false)
            }
            else -> Unit
        }
    }
}
