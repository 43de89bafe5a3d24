/*
 * Shares the artist when built with code 0; any other code toggles the artist's about text between
 * a 100-character preview and the full text. The view model's isRefreshing flag holds which form
 * the next call builds: true builds the preview and sets it false, false builds the full text and
 * sets it true. Each form ends with "...\n" and a label, read more or read less, coloured white by
 * a span, and the result is written straight into the subtitle view.
 */
package app.ui2

import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.network.eight.R
import kotlin.jvm.internal.Lambda

class ArtistAboutTextLambda(private val that: ArtistDetailFragment, private val lambdaHash: Int) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (lambdaHash) {
            0 -> that.shareArtist()
            else -> {
                val about = that.artistDetailVm.artistDetail?.indieArtistDetails?.about
                // Texts of 100 characters or fewer are never toggled, so substring(0, 100) below
                // cannot run past the end; a null about counts as empty and is skipped too.
                if (about.orEmpty().length > 100) {
                    val widget = that.binding.subtitleText
                    val vm = that.artistDetailVm
                    val context = that.mContext
                    val fullAbout = vm.artistDetail?.indieArtistDetails?.about
                    val readAbout = if (fullAbout != null) {
                        // Example: a 250-character about with isRefreshing true becomes its first
                        // 100 characters, "...\n" and the read-more label; the next call shows all
                        // 250 characters with the read-less label.
                        if (vm.isRefreshing) {
                            val prefix = fullAbout.substring(0, 100) + "...\n"
                            val readMore = prefix + context.getString(R.string.read_more)
                            val spannable = SpannableString(readMore).apply {
                                val color = ContextCompat.getColor(context, R.color.white)
                                // The label starts right after the artist's own text
                                val index = prefix.length
                                // The span covers only the label, from index to the end; in the
                                // preview index is 100 + 4 = 104.
                                setSpan(ForegroundColorSpan(color), index, readMore.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            vm.isRefreshing = false
                            spannable
                        } else {
                            // The full text still gets "...\n" before the read-less label, so the
                            // label sits on its own line.
                            val prefix = fullAbout + "...\n"
                            val readMore = prefix + context.getString(R.string.read_less)
                            val spannable = SpannableString(readMore).apply {
                                val color = ContextCompat.getColor(context, R.color.white)
                                // The label starts right after the artist's own text
                                val index = prefix.length
                                setSpan(ForegroundColorSpan(color), index, readMore.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            vm.isRefreshing = true
                            spannable
                        }
                    } else {
                        null
                    }
                    widget.text = readAbout
                }
            }
        }
    }
}
