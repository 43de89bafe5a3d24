/*
 * Dispatches clicks by action code: 0 pops the host activity's fragment stack from a
 * WebViewFragment, 4 finishes a CropImage with RESULT_CANCELED, and any other code does nothing.
 */
package home.web

import android.app.Activity
import android.view.View
import com.network.eight.cropimage.CropImage

class ClickHandler(private val target: Any?,
                   private val action: Int) : View.OnClickListener {
     override fun onClick(v: View) {
         when(action){
            0 -> {
                (target as WebViewFragment).parentActivity.popFragmentStack(false)
            }
            4 -> {
                val activity: Activity = target as CropImage
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            else -> Unit
        }
    }
}
