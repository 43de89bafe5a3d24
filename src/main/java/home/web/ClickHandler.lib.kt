/*
 * Sends each click to one of six behaviours chosen by the action code fixed at construction. The
 * target is cast to the type that code expects, so a code paired with the wrong target throws
 * ClassCastException on the first click. A code with no case here does nothing.
 */
package home.web

// R8 merged these media3, share-button, dialog and ad-overlay internals into ClickHandler. They stay out
// because they are named by renamed classes with no public counterpart (media3 c_2, sdk.UserEntityHost,
// fensatix.FensaTix, app.download.TabbedDialogFragment, dialog.DialogActionListener, overlay.OverlayHost);
// the served libraries do this work. Actions 0 and 4 stand in ClickHandler.kt. Not compiled (README).

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.c_2
import app.download.TabbedDialogFragment
import com.network.eight.R
import fensatix.FensaTix
import dialog.DialogAction
import dialog.DialogActionListener
import overlay.OverlayHost
import sdk.AppContextHolder
import sdk.UserEntityHost
import sdk.events.EventsLogger

class ClickHandlerLibraryParts(private val target: Any?,
                   private val action: Int) : View.OnClickListener {
     override fun onClick(v: View) {
         when(action){
            1 -> {
                c_2.a(target as c_2)
            }
            2 -> {
                val holder = target as c_2.f_2
                // The position stays -1 unless every link holds: holder.s and r are non-null, r
                // has an adapter, and r.J returns something other than -1. For example, with
                // holder.s null the position stays -1 and the branch below calls dismiss on k.
                var position = -1
                if (holder.s != null) {
                    val r = holder.r
                    if (r != null) {
                        val adapter = r.getAdapter()
                        if (adapter != null) {
                            val holderPosition = r.J(holder)
                            if (holderPosition != -1) {
                                position = adapter.d(holder.s, holder, holderPosition)
                            }
                        }
                    }
                }
                val controlView = holder.`this$0`
                val anchor = controlView.z
                // Positions 0 and 1 each pass a different field to e with the same anchor. Any
                // other result, including the -1 default, takes the dismiss branch.
                if (position == 0) {
                    controlView.e(controlView.g, anchor)
                } else if (position == 1) {
                    controlView.e(controlView.i, anchor)
                } else {
                    controlView.k.dismiss()
                }
            }
            3 -> {
                val button = target as UserEntityHost
                // The class-level check skips the whole action, click forwarding included. The
                // instance-level check further down skips only the event logging.
                if (!FensaTix.isDisabled(UserEntityHost::class.java)) {
                    try {
                        val context = button.context
                        if (!FensaTix.isDisabled(button)) {
                            // A failure while logging is handled inside this try, so the click is
                            // still forwarded below. The event is sent only while AppContextHolder
                            // reports logging enabled.
                            try {
                                val loggerImpl = EventsLogger(context, null)
                                val eventName = button.eventName
                                if (AppContextHolder.isLoggingEnabled()) {
                                    loggerImpl.logEvent(null, eventName)
                                }
                            } catch (e: Throwable) {
                                FensaTix.handleThrowable(button, e)
                            }
                        }
                        val customListener = button.customClickListener
                        // A custom listener wins over the default one. If both are null, the click
                        // ends here silently.
                        if (customListener != null) {
                            customListener.onClick(v)
                        } else {
                            button.defaultClickListener?.onClick(v)
                        }
                    } catch (e: Throwable) {
                        FensaTix.handleThrowable(
                            UserEntityHost::class.java,
                            e
                        )
                    }
                }
            }
            5 -> {
                (target as TabbedDialogFragment).closeDialog(false, false)
            }
            6 -> {
                (target as DialogActionListener).onAction(DialogAction.CLOSE)
            }
            7 -> {
                val adView: View? = (target as Activity).findViewById(R.id.adLayout)
                if (adView != null) {
                    val parentRef = OverlayHost.parentRef
                    // Nothing is removed unless the activity has adLayout and parentRef is set. If
                    // get() yields null, the safe call skips the removal.
                    if (parentRef != null) {
                        (parentRef.get() as ViewGroup?)?.removeView(adView)
                    }
                }
            }
        }
    }
}
