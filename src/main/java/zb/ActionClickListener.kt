package zb

import android.app.Activity
import android.view.View

/**
 * Click actions on an activity, by kind. 14: close the screen.
 */
class ActionClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (kind == 14) activity.finish()
    }
}
