/*
 * Applies a result delivered to a SingleDetailFragment, with the constructor's kind choosing the
 * branch. Kind 0 reads the result as an expanded flag and rewrites the status text: when expanded,
 * it shows the item's full about text followed by a read-less label that can be tapped; when
 * collapsed, it uses the view model's buildAboutText. Any other kind calls handleActionResult and
 * then clears the content list on the parent activity.
 */
package app.callbacks

import android.text.SpannableString
import android.widget.TextView
import app.core.fromHtml
import app.launch.ReadLessSpan
import com.network.eight.R
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

class ContentInfoAboutLambda(
    val fragment: SingleDetailFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val expanded = result as Boolean?
                val statusText: TextView = fragment.getBinding().statusText
                // If the item has no about text, this stays null and the status text is set to
                // null.
                var text: SpannableString? = null
                if (expanded!!) {
                    val detailViewModel = fragment.detailVm
                    val mContext = fragment.mContext
                    val about = detailViewModel.contentItem?.about
                    if (about != null) {
                        // The literal PUBLISH_RECORD is shown as it is; any other about value is
                        // parsed as HTML first.
                        val description: CharSequence = if (about != "PUBLISH_RECORD") about.fromHtml() else about
                        val builder = StringBuilder()
                        builder.append(description)
                        builder.append("\n" + mContext.getString(R.string.read_less_label))
                        text = SpannableString(builder)
                        // The appended label, from its last "Read", collapses the text again when tapped
                        val lastIndexOf = builder.lastIndexOf("Read")
                        text.setSpan(ReadLessSpan(detailViewModel, mContext), lastIndexOf, text.length, 33)
                    }
                } else {
                    text = fragment.detailVm.buildAboutText(fragment.mContext)
                }
                statusText.text = text
            }

            else -> {
                fragment.handleActionResult()
                fragment.parentActivity.clearContentListFragment()
            }
        }
    }
}
