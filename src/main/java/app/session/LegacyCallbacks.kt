/*
 * One callback object serves several interfaces. Each constructor stores an integer and two
 * untyped values in code, first and second. Whichever interface method is later called casts those
 * values to the types that constructor stored. So an instance must only be used through the method
 * that matches the constructor that built it; any other method fails on its casts. One path adds a
 * legacy queue item, one sends serialized items to a controller, one forwards an activity result
 * and then unregisters its launcher, and one reports a position discontinuity to a listener.
 */
package app.session

import android.content.Intent
import android.os.RemoteException
import android.text.TextUtils
import android.util.Pair
import androidx.media3.session.LegacyConversions
import androidx.media3.session.g_2
import androidx.media3.session.legacy.MediaDescriptionCompat
import androidx.media3.session.m_2
import androidx.media3.session.s_2
import androidx.media3.session.u_2
import androidx.media3.session.v_2
import app.callbacks.ResultHandler
import app.common.ItemListBinder
import app.common.PlaybackPlayer
import app.common.PlayerItem
import app.concurrent.FutureCallbacks
import app.concurrent.InlineExecutor
import app.ref.ObjectRef
import app.result.ResultCallback
import app.result.ResultLauncher
import app.ui.tasks.EmptyHolder
import app.util.ListenerRegistry
import app.util.SessionLog
import com.google.common.collect.ImmutableList

class LegacyCallbacks : m_2.c_2, u_2.g_2, ListenerRegistry.Notifier, ResultCallback {
    /**
     * The meaning depends on the constructor: a discontinuity reason, a request or activity-result
     * code, or a queue code passed through to v_2.
     */
    val code: Int
    val first: Any?
    val second: Any?

    constructor(reason: Int, oldPosition: PlaybackPlayer.PositionSnapshot, newPosition: PlaybackPlayer.PositionSnapshot) {
        code = reason
        first = oldPosition
        second = newPosition
    }

    constructor(code: Int, first: Any?, second: Any?) {
        this.first = first
        this.code = code
        this.second = second
    }

    constructor(stub: u_2, description: MediaDescriptionCompat, code: Int) {
        first = stub
        second = description
        this.code = code
    }

    /**
     * Handles an added queue item. first must be a u_2 and second the MediaDescriptionCompat given
     * to the third constructor.
     */
    override fun b(controller: s_2.e_2) {
        val stub = first as u_2
        val description = second as MediaDescriptionCompat
        // An empty media ID only logs a warning. No item is added and no callback is attached.
        if (TextUtils.isEmpty(description.a)) {
            SessionLog.warn("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty")
        } else {
            val items = ImmutableList.of(LegacyConversions.j(description))
            val future = stub.g.n(controller, items)
            val callback = v_2(stub, controller, code)
            // The v_2 callback is run on the completing thread through the inline executor once
            // the future finishes.
            future.addListener(FutureCallbacks.CallbackRunner(future, callback), InlineExecutor.INSTANCE)
        }
    }

    @Throws(RemoteException::class)
    override fun d(controller: g_2, sequence: Int) {
        val stub = first as m_2
        val builder = ImmutableList.Builder<Any>()
        var i = 0
        while (true) {
            // second is cast again on every pass. An empty list sends an empty binder.
            val items = second as List<*>
            if (i >= items.size) {
                break
            }
            builder.add((items[i] as PlayerItem).serialize(true))
            i++
        }
        controller.N0(stub.c, sequence, code, ItemListBinder(builder.build()))
    }

    override fun onResult(result: Any?) {
        val handler = first as ResultHandler?
        val launcherRef = second as ObjectRef
        // The pair carries the result code, as a Number, and an optional Intent. A null handler is
        // replaced by EmptyHolder so the dispatch still happens.
        val pair = result as Pair<*, *>
        (handler ?: EmptyHolder()).onActivityResult(code, (pair.first as Number).toInt(), pair.second as Intent?)
        val launcher = launcherRef.element as ResultLauncher?
        if (launcher != null) {
            // Unregistering and clearing the ref under the launcher's monitor means a later result
            // finds a null element and skips this step.
            synchronized(launcher) {
                launcher.unregister()
                launcherRef.element = null
            }
        }
    }

    /**
     * Expects the snapshots from the first constructor. The discontinuity reason is reported
     * first, and then the old and new positions under the same reason.
     */
    override fun invoke(listener: Any?) {
        val eventListener = listener as PlaybackPlayer.EventListener
        eventListener.onDiscontinuity(code)
        eventListener.onPositionChanged(
            code,
            first as PlaybackPlayer.PositionSnapshot,
            second as PlaybackPlayer.PositionSnapshot,
        )
    }
}
