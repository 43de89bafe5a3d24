/*
 * Runs as a posted task that fills the song streamer screen from values captured at construction:
 * heading and subtitle text, one image loaded into two views, like state read from the view model,
 * and a stream count line. The count line is shown only for single, series and podcast stream
 * types and hidden for others. It reads fragment.binding and mediaController when it runs, so it
 * needs the fragment's views to exist at that moment.
 */
package app.session

import android.net.Uri
import android.widget.TextView
import app.callbacks3.TaggedDispatcher
import app.core.Logger2
import app.core.StreamType
import app.core.formatCompactInt
import app.core.TimeUtils.formatDuration
import app.core.gone
import app.core.loadUriImage
import app.core.makeVisible
import com.network.eight.R
import ui.songstreamer.SongStreamerFragment

/**
 * The player's metadata (kind 1): title is the subtitle, uri the image, code the comment count,
 * count the like count, and listener the heading. The media3-session kind is kept, uncompiled, in
 * DeferredAction.lib.kt.
 */
class DeferredAction private constructor(
    val kind: Int,
    val owner: Any?,
    val title: Any?,
    val uri: Any?,
    val code: Int,
    val count: Int,
    val listener: Any?,
) : Runnable {
    /**
     * This is the only constructor, so every instance has kind 1, the one kind run() handles.
     */
    constructor(
        fragment: SongStreamerFragment,
        subtitle: CharSequence,
        imageUri: Uri,
        commentCount: Int,
        likeCount: Int,
        heading: CharSequence,
    ) : this(1, fragment, subtitle, imageUri, commentCount, likeCount, heading)

    override fun run() {
        when (kind) {
            1 -> {
                val fragment = owner as SongStreamerFragment
                val binding = fragment.binding
                // The text views are marked selected, which lets marquee ellipsizing scroll them
                // if their layout uses it.
                binding.durationText.apply {
                    isSelected = true
                    text = listener as CharSequence
                }
                binding.titleText.text = title as CharSequence
                binding.dateText.text = title as CharSequence
                binding.countText.apply {
                    isSelected = true
                    text = listener as CharSequence
                }
                val context = fragment.mContext
                // The same image uri is loaded into both the avatar and the cover view.
                loadUriImage(context, uri as Uri, binding.avatarImage)
                val bannerContext = fragment.mContext
                loadUriImage(bannerContext, uri as Uri, binding.coverImage)
                // Like state is read from streamerVm when run, not from the values captured at
                // construction.
                val likes = fragment.streamerVm.getLikes()
                val likeIconRes = fragment.streamerVm.getLikeIconRes()
                binding.likeView.updateLikeState(likeIconRes, likes)

                val view: TextView = fragment.binding.subtitleText
                when (fragment.streamerVm.getStreamType()) {
                    // Like count only
                    StreamType.Single, StreamType.Series, StreamType.Podcast -> {
                        val statsContext = fragment.mContext
                        // count picks the plural form in getQuantityString and is also passed as
                        // its format argument, next to the compact form of count.
                        view.setText(
                            statsContext.getString(
                                R.string.count_label,
                                count.formatCompactInt(),
                                fragment.mContext.resources.getQuantityString(R.plurals.streams_label, count, count),
                            ),
                        )
                        view.makeVisible()
                    }

                    else -> {
                        gone(view)
                    }
                }
                try {
                    // A failure to set the seek slider's label formatter is logged and does not
                    // stop the remaining updates.
                    fragment.binding.seekSlider.setLabelFormatter(TaggedDispatcher(fragment, 16))
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
                // Without a mediaController the views text is set to null; otherwise it shows the
                // formatted duration.
                binding.viewsText.text = fragment.mediaController?.let { formatDuration(it.duration) }
            }
        }
    }
}
