/*
 * Packs several unrelated single-method callbacks into one class whose integer kind chooses the
 * behaviour at each call. One instance can act as a task continuation, a session callback
 * consumer, a listener-event invoker or a mapper. The accept, invoke and apply methods each branch
 * on kind. Constructors keep none of their other arguments, so the kind must match the method that
 * is later called.
 */
package app.dispatch

import app.adapters.GroupedAdapter
import app.adapters.PlainAdapter
import app.callbacks.ValueCallback
import app.events.hooks.PlaybackObserver
import app.events.hooks.PlayerListener
import app.functions.Transform
import app.net.DecodingRules
import app.query.GroupNode
import app.results.TaskResult
import app.session.SessionCallbacks
import app.session.SessionSource
import app.source.LoadData
import app.source.LoadInfo
import app.tasks.ListenerRegistry
import app.tasks.Mapper
import app.tasks.TimeSource
import android.net.Uri
import android.os.Bundle
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.session.i_2
import androidx.media3.session.m_2
import androidx.media3.session.n_2
import androidx.media3.session.s_2
import androidx.media3.session.t_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.c_2
import kotlin.jvm.internal.Intrinsics

/**
 * kind is the only field and never changes; any kind a method does not name falls to that method's
 * else branch.
 */
class Dispatcher(val kind: Int) :
    Continuation<Any?, Task<Any?>>,
    ValueCallback,
    Mapper,
    Transform,
    ListenerRegistry.Event,
    n_2.a_2,
    t_2.f_2 {
    /**
     * The float, load-info and long-first constructors fix kind at 15, 14 and 20; the others copy
     * one of their Int arguments into kind.
     */
    constructor(events: PlaybackObserver.PlayerEvents?, f: Float) : this(15)
    constructor(events: PlaybackObserver.PlayerEvents?, z: Boolean, i: Int, i2: Int) : this(i2)
    constructor(events: PlaybackObserver.PlayerEvents?, info: LoadInfo?, data: LoadData?) : this(14)
    constructor(events: PlaybackObserver.PlayerEvents?, l: Long, i: Int, b: Byte) : this(i)
    constructor(events: PlaybackObserver.PlayerEvents?, o: Any?, i: Int) : this(i)
    constructor(events: PlaybackObserver.PlayerEvents?, i: Int, i2: Int) : this(i2)
    constructor(i: Int, l: Long, events: PlaybackObserver.PlayerEvents?) : this(20)

    constructor(o: Any?, i: Int) : this(i)
    /**
     * Always sets kind 5, which no branch names, so every method takes its default path.
     */
    constructor(s: String?, i: Int, source: SessionSource?) : this(5)

    override fun k(m: m_2) {
        if ((m as i_2).isConnected) throw NullPointerException()
    }

    override fun b(d: s_2.d_2, i: Int) {
        d.javaClass
    }

    /**
     * A successful task becomes an already-completed task holding the unwrapped TaskResult; a
     * failed one becomes a failed task carrying the same exception.
     */
    override fun then(task: Task<Any?>): Task<Any?> =
        if (task.isSuccessful) Tasks.forResult<Any?>((task.getResult() as TaskResult).unwrap())
        else Tasks.forException(task.getException()!!)

    /**
     * Example: kind 7 calls refresh(), kind 8 calls reset(), and any other kind, such as 5, calls
     * clear().
     */
    override fun accept(o: Any?) {
        val callbacks = o as SessionCallbacks
        when (kind) {
            7 -> callbacks.refresh()
            8 -> callbacks.reset()
            else -> callbacks.clear()
        }
    }

    override fun invoke(o: Any?) {
        when (kind) {
            12 -> (o as PlayerCore.Listener).onPlayerError(
                ExoPlaybackException(2, ExoTimeoutException("Player release timed out."), 1003)
            )
            // Kinds 14 to 28 and any unmatched kind only cast the argument and read its class, so
            // they do nothing beyond throwing ClassCastException when the argument is not a
            // PlaybackObserver.
            14 -> (o as PlaybackObserver).javaClass
            15 -> (o as PlaybackObserver).javaClass
            16 -> (o as PlaybackObserver).javaClass
            17 -> (o as PlaybackObserver).javaClass
            18 -> (o as PlaybackObserver).javaClass
            19 -> (o as PlaybackObserver).javaClass
            20 -> (o as PlaybackObserver).javaClass
            21 -> (o as PlaybackObserver).javaClass
            22 -> (o as PlaybackObserver).javaClass
            23 -> (o as PlaybackObserver).javaClass
            24 -> (o as PlaybackObserver).javaClass
            25 -> (o as PlaybackObserver).javaClass
            26 -> (o as PlaybackObserver).javaClass
            27 -> (o as PlaybackObserver).javaClass
            28 -> (o as PlaybackObserver).javaClass
            else -> (o as PlaybackObserver).javaClass
        }
    }

    /**
     * Kind 0 rebuilds a TrackConfig from a Bundle, kind 10 picks an adapter, and any other kind
     * wraps a TimeSource in a PlayerListener.
     */
    override fun apply(o: Any?): Any =
        when (kind) {
            0 -> {
                val bundle: Bundle = o as Bundle
                // The URI is required, and a bundle without it fails the cast. Missing flags
                // default to 0 and missing strings stay null, and the type is normalized before it
                // reaches the builder.
                val parcelable: Uri = bundle.getParcelable<Uri>(MediaEntry.TrackConfig.KEY_URI) as Uri
                parcelable.javaClass
                val string: String? = bundle.getString(MediaEntry.TrackConfig.KEY_TYPE)
                val string2: String? = bundle.getString(MediaEntry.TrackConfig.KEY_LANGUAGE)
                val i = bundle.getInt(MediaEntry.TrackConfig.KEY_SELECTION_FLAGS, 0)
                val i2 = bundle.getInt(MediaEntry.TrackConfig.KEY_ROLE_FLAGS, 0)
                val string3: String? = bundle.getString(MediaEntry.TrackConfig.KEY_LABEL)
                val string4: String? = bundle.getString(MediaEntry.TrackConfig.KEY_ID)
                val builder: MediaEntry.TrackConfig.Builder = MediaEntry.TrackConfig.Builder()
                builder.uri = parcelable
                builder.type = MimeTypeUtil.normalize(string)
                builder.language = string2
                builder.selectionFlags = i
                builder.roleFlags = i2
                builder.label = string3
                builder.id = string4
                MediaEntry.TrackConfig(builder)
            }
            10 -> {
                val c: c_2 = o as c_2
                // With e non-null, GroupedAdapter is chosen only if e is a GroupNode; with e null,
                // the boolean c decides.
                if ((if (c.e != null) c.e is GroupNode else c.c)) GroupedAdapter(c) else PlainAdapter(c)
            }
            else -> PlayerListener(o as TimeSource)
        }

    companion object {
        @JvmStatic
        fun copyChecked(mode: DecodingRules.Mode, s: String?, s1: String?, s2: String?): DecodingRules.Mode {
            val copy = mode.copy()
            Intrinsics.checkNotNullParameter(s, s1)
            Intrinsics.checkNotNullParameter(copy, s2)
            return copy
        }

        @JvmStatic
        fun concat(l: Long, s: String): String = StringBuilder(s).append(l).toString()

        @JvmStatic
        fun join(s: String, s1: String?, s2: String?, s3: String?, s4: String?): StringBuilder =
            StringBuilder(s).append(s1).append(s2).append(s3).append(s4)
    }
}
