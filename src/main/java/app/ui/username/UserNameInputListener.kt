/*
 * Reacts to each new text of the name field by clearing the error state and redrawing the
 * character counter of the given UserNameFragment. Exceptions are logged and swallowed, so a
 * failure leaves the counter as it was.
 */
package app.ui.username

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.Logger2
import app.core.gone
import com.network.eight.R

class UserNameInputListener(private val fragment: UserNameFragment): Function1<String, Unit>{
    override fun invoke(input: String) {
        val inputLength: Int
        try {
            inputLength = input.length
        } catch (e: Exception) {
            Logger2.logException(e)
            return
        }
        try {
            // Only non-empty input hides the error label and restores the normal border; empty
            // input leaves any shown error in place.
            if (inputLength > 0) {
                fragment.getBinding().tvUserNameError.gone()
                fragment.getBinding().etUserName.setBackgroundResource(R.drawable.bg_black_border)
            }
            val text = fragment.mContext.getString(R.string.chatacters_out_of, inputLength, 30)
            val spannable = SpannableString(text)
            val index = text.indexOf("Characters") - 1
            Logger2.log("count $inputLength index: $index")
            // Past the limit the count turns error-colored: 31 characters give colorError, while
            // 30 still give colorgrey3.
            if (inputLength > 30) {
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(fragment.mContext, R.color.colorError)), 0, index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(fragment.mContext, R.color.colorgrey3)), 0, index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            fragment.getBinding().tvCharacterCount.setText(spannable, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }
}
