/*
 * Runs one of two jobs on whichever thread executes it. The two public constructors place their
 * arguments into the same generic slots, each in its own order and with its own mode number, and
 * run casts the slots back according to that mode. Mode 0 checks the controller with stub.l.k,
 * then asks impl.z for children, paged or not, and completes the legacy result through an inline
 * listener. Mode 1 fetches JSON over an instrumented HTTP connection. It stores one string from it
 * in a shared ref and always signals a condition, so another thread can wait for the fetch.
 */
package app.session

import android.os.BadParcelableException
import android.os.Bundle
import android.util.Log
import androidx.media3.session.LegacyConversions
import androidx.media3.session.legacy.g_2
import androidx.media3.session.o_2
import androidx.media3.session.s_2
import app.auth.PublicKeyUtil
import app.concurrent.InlineExecutor
import app.functions.IndexedFunction
import app.ref.ObjectRef
import app.runnables.IndexedRunnable
import app.util.FutureUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONObject

/**
 * Mode 0 answers a legacy browser's request for children, paged when the extras ask for it.
 * Mode 1 downloads a key set and stores the key for [key], then signals the waiting thread.
 */
class SessionOrKeyTask private constructor(
    val mode: Int,
    val target: Any?,
    val owner: Any?,
    val handle: Any?,
    val extra: Any?,
    val key: String,
) : Runnable {

    /**
     * Slots: stub to target, controller to owner, result to handle, extras to extra, parentId to
     * key.
     */
    constructor(
        stub: o_2,
        controller: s_2.e_2,
        result: g_2.h_2,
        extras: Bundle?,
        parentId: String,
    ) : this(0, stub, controller, result, extras, parentId)

    /**
     * Slots: URL to target, result ref to owner, lock to handle, condition to extra, kid to key.
     */
    constructor(
        openIdKeyUrl: URL,
        result: ObjectRef,
        kid: String,
        lock: ReentrantLock,
        condition: Condition,
    ) : this(1, openIdKeyUrl, result, lock, condition, kid)

    override fun run() {
        // Any mode other than 0 takes the key-fetch path.
        when (mode) {
            0 -> {
                val stub = target as o_2
                val controller = owner as s_2.e_2
                val result = handle as g_2.h_2
                // When the check fails, the result is answered with null and no children are
                // requested.
                if (!stub.l.k(controller, 50003)) {
                    result.f(null)
                    return
                }
                val impl = stub.n
                val extras = extra as Bundle?
                if (extras != null) {
                    // The class loader is set before reading so that parcelables in the extras can
                    // be unmarshalled.
                    extras.setClassLoader(impl.f.classLoader)
                    try {
                        val page = extras.getInt("android.media.browse.extra.PAGE")
                        val pageSize = extras.getInt("android.media.browse.extra.PAGE_SIZE")
                        // Keys that are missing read as 0. So extras without PAGE_SIZE have
                        // pageSize 0 and fall through to the unpaged request, while page 0 with
                        // pageSize 20 is paged.
                        if (page >= 0 && pageSize > 0) {
                            // The converted extras go to impl.z. The reply is transformed by
                            // IndexedFunction(stub, 7) and delivered to result by
                            // IndexedRunnable(3) without a thread hop.
                            val future = FutureUtils.transformAsync(
                                impl.z(controller, key, LegacyConversions.h(impl.f, extras)),
                                IndexedFunction(stub, 7),
                            )
                            future.addListener(IndexedRunnable(3, future, result), InlineExecutor.INSTANCE)
                            return
                        }
                    } catch (e: BadParcelableException) {
                        // Unreadable extras: fall back to an unpaged request.
                    }
                }
                // Reached with no extras, with paging values out of range, or after a
                // BadParcelableException. It uses the same chain with null parameters.
                val future = FutureUtils.transformAsync(impl.z(controller, key, null), IndexedFunction(stub, 7))
                future.addListener(IndexedRunnable(3, future, result), InlineExecutor.INSTANCE)
            }
            else -> {
                val openIdKeyUrl = target as URL
                val result = owner as ObjectRef
                val lock = handle as ReentrantLock
                val condition = extra as Condition
                val connection = FirebasePerfUrlConnection.instrument(openIdKeyUrl.openConnection()) as HttpURLConnection
                try {
                    // The whole response body is read as UTF-8 before parsing.
                    val text = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).readText()
                    connection.inputStream.close()
                    // Stores the top-level string field named by kid. A missing field still
                    // overwrites the ref with optString's fallback.
                    result.element = JSONObject(text).optString(key)
                } catch (e: Exception) {
                    // Any failure, including a bad HTTP stream or bad JSON, is only logged, and
                    // the ref keeps its previous value.
                    Log.d(PublicKeyUtil::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    connection.disconnect()
                    // This signal runs in finally, so the waiting thread wakes whether the fetch
                    // succeeded or failed. signal wakes only one waiter.
                    lock.withLock { condition.signal() }
                }
            }
        }
    }
}
