/*
 * Bundles several unrelated callback implementations in one class, and the constructor's Int picks
 * the branch in k. f reads a JSON object with the keys name, importance and frames into an r_2,
 * failing when any key is missing. b loads a constructor by class name at run time. apply_2 and e
 * only cast their arguments and forward them. The companion holds string-building and logging
 * helpers that do no validation.
 */
package com.google.android.gms.internal.ads

import Q8.f_2
import android.util.JsonReader
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.perf.util.Timer
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.firebase.storage.p_2
import f1.k_2
import f1.n_2
import h2.j_2
import java.io.IOException
import java.lang.reflect.Constructor
import k9.d_2
import k9.q_2
import kotlin.jvm.internal.Intrinsics
import na.h_2
import t9.r_2
import w1.l_2

class a_2(@JvmField val a: Int) : p_2.a_2, k_2.a_2.a_3, j_2.e_2, d_2, u9.a_2.a_3, f_2 {

    override fun apply_2(value: Any?): Any? {
        // Only a cast: null passes through, and a non-l_2 value throws ClassCastException.
        return value as l_2?
    }

    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun b(): Constructor<out n_2> {
        // The class is resolved by name at run time, so ClassNotFoundException escapes when it is
        // absent. asSubclass throws ClassCastException if the class is not an n_2, and
        // getConstructor needs a public no-arg constructor.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(n_2::class.java).getConstructor()
    }

    override fun c(entry: j_2.d_2, owner: j_2?) {
        entry.b()
    }

    override fun e(listener: Any?, snapshot: Any?) {
        (listener as com.google.firebase.storage.f_2).a(snapshot as com.google.firebase.storage.n_2.a_2?)
    }

    @Throws(IOException::class)
    override fun f(reader: JsonReader): Any {
        // Unknown keys are skipped by skipValue, and a repeated key overwrites the value read
        // earlier.
        reader.beginObject()
        var name: String? = null
        // Bit 1 records that importance was read, because 0 is a valid importance and cannot mark
        // absence.
        var setFlags = 0
        var importance = 0
        var frames: List<*>? = null
        while (reader.hasNext()) {
            val key = reader.nextName()
            when (key) {
                "frames" -> {
                    // The list is parsed by u9.a_2.d with a b6.a_2 element reader; a null result
                    // aborts with NullPointerException.
                    frames = u9.a_2.d(reader, b6.a_2(18))
                    if (frames == null) {
                        throw NullPointerException("Null frames")
                    }
                }
                "name" -> {
                    name = reader.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> {
                    importance = reader.nextInt()
                    setFlags = setFlags or 1
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // All three keys are required. For example, {"name":"main","importance":5,"frames":[]}
        // yields r_2("main", 5, []).
        if (setFlags == 1 && name != null && frames != null) {
            return r_2(name, importance, frames)
        }
        // Names every missing key, so an object holding only name passes " importance frames" to
        // h2.l_2.j for the message.
        val builder = StringBuilder()
        if (name == null) {
            builder.append(" name")
        }
        if ((setFlags and 1) == 0) {
            builder.append(" importance")
        }
        if (frames == null) {
            builder.append(" frames")
        }
        throw IllegalStateException(h2.l_2.j("Missing required properties:", builder))
    }

    // `a` selects which component this factory creates.
    override fun k(container: q_2): Any? {
        // Only 6, 10 and 15 have their own cases; every other value goes to
        // FirebaseSessionsRegistrar.b.
        when (a) {
            6 -> return ExecutorsRegistrar.c.get()
            10 -> {
                val versions = container.h(ta.d_2::class.java)
                // Double-checked creation of the shared ta.c_2.b. The unlocked read skips the lock
                // once it is set, and the re-read inside the lock stops two threads from each
                // creating one.
                var registrar = ta.c_2.b
                if (registrar == null) {
                    synchronized(ta.c_2::class.java) {
                        registrar = ta.c_2.b
                        if (registrar == null) {
                            registrar = ta.c_2()
                            ta.c_2.b = registrar
                        }
                    }
                }
                return ta.b_2(versions, registrar)
            }
            15 -> return FirebaseSessionsRegistrar.e(container)
            else -> return FirebaseSessionsRegistrar.b(container)
        }
    }

    companion object {
        @JvmStatic
        fun a(tag: Int, first: Int, second: Int): Int {
            return zzgxd.zzD(tag) + first + second
        }

        @JvmStatic
        fun d(prefix: String, first: a2.c_2?, middle: String?, second: a2.c_2?): String {
            // StringBuilder writes a null argument as the text "null", which also holds for h and
            // j.
            return StringBuilder(prefix).append(first).append(middle).append(second).toString()
        }

        @JvmStatic
        fun g(first: vd.f_2?, firstName: String, second: vd.f_2?, secondName: String): String? {
            // Each null argument throws NullPointerException naming firstName or secondName. Only
            // first supplies the result; second is just checked.
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            return first!!.c()
        }

        @JvmStatic
        fun h(value: Long, prefix: String, suffix: String?): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun i(text: String?): StringBuilder {
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun j(prefix: String, first: String?, second: String?): StringBuilder {
            return StringBuilder(prefix).append(first).append(second)
        }

        @JvmStatic
        fun l(timer: Timer, timedBuilder: la.b_2, loggedBuilder: la.b_2) {
            // Records timer.a() on timedBuilder before handing loggedBuilder to h_2.c.
            timedBuilder.l(timer.a())
            h_2.c(loggedBuilder)
        }

        @JvmStatic
        fun m(value: String?, prefix: String, tag: String?) {
            // A null value becomes the text "null" after prefix.
            zzea.zzf(tag, prefix + value.toString())
        }
    }
}
