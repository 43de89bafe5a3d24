/*
 * On click, puts the outer scroll listener back, reloads replies with false, and then hides the
 * clicked view.
 */
package comments

import androidx.appcompat.widget.AppCompatTextView
import app.core.gone

class ScrollResetLambda(val fragment: RepliesFragment, val view: AppCompatTextView) : Function0<Unit> {
    override fun invoke() {
        fragment.binding.svCommentMain.setOnScrollChangeListener(fragment.backPressCallback)
        fragment.loadReplies(false)
        view.gone()
    }
}
