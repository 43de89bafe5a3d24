/*
 * Applies results from the content info flow to the fragment's bound views. The loadingType set at
 * construction picks the branch and the cast applied to the incoming value. Type 0 fills the about
 * text, expanded with a read-less link when the value is true and truncated otherwise. Type 2
 * builds the play button from a SongDataClicked and the parent activity's playback state; on
 * failure it hands a message to a PublishedInfoCallback of type 2, whose branch clears the
 * parent's content list. Type 1 closes the list with a toast, and other types end a subscribe
 * attempt.
 */
package app.callbacks

import android.text.SpannableString
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.core.ContentType
import app.core.fromHtml
import app.core.gone
import app.core.Logger2.logException
import app.core.show
import app.core.showMessage
import app.core.Logger2.showToast
import app.detail.ReadLessSpan
import com.network.eight.R
import com.network.eight.model.SongDataClicked
import com.network.eight.model.isUserPremium

class PublishedInfoUpdater(
    private val fragment: ContentInfoFragment,
    private val loadingType: Int
) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val binding = fragment.getBinding()
        fragment.run {
            when (loadingType) {
                0 -> {
                    val isSubscribed = data as Boolean
                    binding.statusText.text = if (isSubscribed) {
                        contentInfoVm.run {
                            // When the item or its about text is null, the status text is set to
                            // null and shows empty.
                            item?.about?.let { about ->
                                val aboutText: CharSequence =
                                    if (getContentType() != ContentType.PUBLISH_RECORD) about.fromHtml() else about
                                val builder = StringBuilder()
                                builder.append(aboutText)
                                builder.append("\n" + mContext.getString(R.string.read_less_label))
                                // The span start is counted back from the end by the label's
                                // length. With about text "Hi" and a 9-character label, the string
                                // is "Hi", a newline and the label, 12 characters, so the span
                                // covers 3 to 12. Builder and spannable have the same length, so
                                // the end is the label's end.
                                SpannableString(builder).apply {
                                    // the link span covers the appended read-less string at the end
                                    setSpan(
                                        ReadLessSpan(this@run, mContext),
                                        builder.length - mContext.getString(R.string.read_less_label).length,
                                        length,
                                        33
                                    )
                                }
                            }
                        }
                    } else {
                        contentInfoVm.run {
                            buildTruncatedAbout(mContext)
                        }
                    }
                }
                2 -> {
                    val songData = data as SongDataClicked
                    binding.loadingButton.apply {
                        try {
                            var buttonText: String
                            // A non-null result picks pause when true and play when false, with
                            // clicks going to onStreamingButtonClick; null falls through to the
                            // episode-based label below.
                            parentActivity.isSeriesPlaying(contentInfoVm.getId())
                                ?.let {
                                    val buttonIcon = if (it) {
                                        buttonText = getString(R.string.pause)
                                        ContextCompat.getDrawable(
                                            mContext,
                                            R.drawable.ic_pause_filled
                                        )
                                    } else {
                                        buttonText =
                                            getString(R.string.play)
                                        ContextCompat.getDrawable(
                                            mContext,
                                            R.drawable.ic_play_filled
                                        )
                                    }
                                    showIconWithAction(buttonIcon, buttonText, null) {
                                        onStreamingButtonClick(buttonText)
                                    }
                                } ?: run {
                                    // An out-of-range songPosition throws here and is caught
                                    // below, so the error message is shown instead of a button.
                                    val currentSong =
                                        songData.audioList[songData.songPosition]
                                    val buttonIcon = ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.ic_play_filled
                                    )
                                    // Non-premium users on PUBLISH_RECORD content see a buy label
                                    // with the episode count, whatever the current song's
                                    // progress.
                                    buttonText =
                                        if (!isUserPremium()
                                            && contentInfoVm.getContentType() == ContentType.PUBLISH_RECORD
                                        ) {
                                            getString(
                                                R.string.publish_record_buy_text,
                                                contentInfoVm.getEpisodeCount().toString()
                                            )
                                        } else when {
                                            currentSong.audioProgressData != null -> {
                                                // A missing serial number counts as 0; numbers above
                                                // 99, such as 120, switch the button to the smaller
                                                // text style before the label is set.
                                                if ((currentSong.serialNumber ?: 0) > 99) {
                                                    setButtonTextStyle(R.style.SmallIconButtonStyle)
                                                }
                                                getString(
                                                    R.string.continue_listening,
                                                    currentSong.serialNumber
                                                ) ?: getString(
                                                    R.string.play_ep,
                                                    currentSong.serialNumber
                                                )
                                            }
                                            else -> getString(
                                                R.string.play_ep,
                                                currentSong.serialNumber
                                            )
                                        }
                                    // The click handler reads buttonText, which by now holds the
                                    // label chosen above, so each click passes the text that is
                                    // shown.
                                    showIconWithAction(buttonIcon, buttonText, null) {
                                        onPlayButtonClick(buttonText)
                                    }
                                }
                        } catch (e: Exception) {
                            // Any exception while building the button is logged, and the message
                            // is given a PublishedInfoCallback of type 2, whose branch clears the
                            // parent's content list.
                            e.logException()
                            mContext.showMessage(
                                getString(R.string.something_went_wrong),
                                PublishedInfoCallback(fragment, 2)
                            )
                        }
                    }
                }
                1 -> {
                    // The cast only checks the type; a non-String value throws before the list is
                    // cleared.
                    data as String?
                    parentActivity.clearContentListFragment()
                    mContext.showToast(Toast.LENGTH_SHORT, data)
                    dismissLoading()
                }
                else -> {
                    // The subscribe views are restored first, then the toast reflects
                    // publishedContentUtils.isSubscribed as it stands at this point.
                    val error = data as String?
                    binding.btPublishedContentInfoSubscribe.show()
                    binding.pbPublishedContentInfoSubscribeProgress.gone()
                    if (publishedContentUtils.isSubscribed) {
                        mContext.showToast(Toast.LENGTH_SHORT, mContext.getString(R.string.toast_subscribed))
                    } else {
                        mContext.showToast(Toast.LENGTH_SHORT, mContext.getString(R.string.toast_unsubscribed))
                    }
                    // An error is shown as a message; only when there is none is the subscribe
                    // button restored.
                    error?.let {
                        mContext.showMessage(it)
                    } ?: restoreSubscribeButton()
                }
            }
        }
    }
}
