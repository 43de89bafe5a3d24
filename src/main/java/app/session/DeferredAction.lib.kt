package app.session

// R8 merged these media3-session internals (kind 0, named by renamed media3 classes y_2, s_2, t_2 with no
// public counterpart) and another version's post and clip rows into DeferredAction. The rows of kind 1 stay
// here because they branch on StreamType.POST and CLIP, which this version's StreamType does not have; the
// rest of kind 1 (the player's metadata) stands in DeferredAction.kt. Not compiled (README).

import android.net.Uri
import android.widget.TextView
import androidx.media3.session.s_2
import androidx.media3.session.t_2
import androidx.media3.session.y_2
import app.callbacks3.TaggedDispatcher
import app.core.Logger2
import app.core.StreamType
import app.core.formatCompactInt
import app.core.TimeUtils.formatDuration
import app.core.gone
import app.core.loadUriImage
import app.core.makeVisible
import ui.songstreamer.SongStreamerFragment

class DeferredActionLibraryParts private constructor(
    val kind: Int,
    val owner: Any?,
    val title: Any?,
    val uri: Any?,
    val code: Int,
    val count: Int,
    val listener: Any?,
) : Runnable {
    constructor(
        stub: y_2,
        controller: s_2.e_2,
        commandCode: Int,
        sequenceNumber: Int,
        session: t_2,
        task: y_2.e_2,
    ) : this(0, stub, controller, session, commandCode, sequenceNumber, task)

    override fun run() {
        when (kind) {
            0 -> {
                val stub = owner as y_2
                val connectedControllers = stub.d
                val controller = title as s_2.e_2
                // A command this controller may not send is answered with code -4 and never
                // queued.
                if (!connectedControllers.j(controller, code)) {
                    y_2.R2(controller, count, LoadingViewAllAction(-4))
                    return
                }
                val session = uri as t_2
                // session.w runs before the command is queued or run.
                session.w(controller)

                val task = listener as y_2.e_2
                if (code == 27) {
                    // Command 27 runs at once; the queue only gets a completed placeholder
                    task.m(session, controller, count)
                    connectedControllers.b(controller, code, ImmediateCommand())
                } else {
                    // Other commands are queued and run only when b processes them for this
                    // controller.
                    connectedControllers.b(controller, code) { task.m(session, controller, count) }
                }
            }

            1 -> {
                val fragment = owner as SongStreamerFragment
                val view: TextView = fragment.getBinding().subtitleText
                when (fragment.streamerVm.getStreamType()) {
                    // Comment count followed by like count
                    StreamType.POST, StreamType.CLIP -> {
                        val statsContext = fragment.mContext
                        val stats =
                            try {
                                val sb = StringBuilder()
                                // The separator is added only when the comment text is non-empty.
                                sb.append(statsContext.getString(2131951979, code))
                                if (sb.length > 0) sb.append(" | ")
                                // Example: with code 3 and count 1200, this reads comment text for
                                // 3, then " | ", then like text built from formatCompactInt(1200).
                                sb
                                    .append(
                                        statsContext.getString(
                                            2131951866,
                                            formatCompactInt(count),
                                            statsContext.resources.getQuantityString(2131820555, count, count),
                                        ),
                                    ).toString()
                            } catch (e: Exception) {
                                Logger2.logException(e)
                                null
                            }
                        // If building the text fails, the subtitle is hidden instead of showing
                        // partial text.
                        if (stats != null) {
                            view.setText(stats)
                            makeVisible(view)
                        } else {
                            gone(view)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}
