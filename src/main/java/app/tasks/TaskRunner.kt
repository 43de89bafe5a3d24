/*
 * Holds three untyped arguments and an action kind, and run casts them to the types each branch
 * expects, so a mismatched argument fails with ClassCastException when the action runs. Kinds 0 to
 * 6 have their own branches, and any other value runs the native-app login branch. Branch 0
 * applies a function to an already completed future and completes a second future with the
 * outcome. The remaining branches forward to media, messaging, service, emoji-loading,
 * performance-session and metric-logging code.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair

import androidx.emoji2.text.EmojiCompatInitializer

import app.futures.FutureUtils
import app.futures.ResultFunction
import app.futures.ResultFuture
import app.futures.SettableResult
import app.media.LoadEventData
import app.metrics.EventMetadata
import app.metrics.GaugePayload
import app.metrics.MetricRecord
import app.service.BinderTask
import app.service.ServiceBinder
import app.service.ServiceHost
import app.transport.EventLogger

import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

// Runs one of several deferred actions; kind selects the action and the meaning of the three arguments.
class TaskRunner : Runnable {

    /**
     * Each field is set once by the constructor and read only in run.
     */
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    override fun run() {
        when (kind) {
            0 -> {
                // The source must already be done. A cancelled source cancels the result without
                // interrupting it, an ExecutionException passes on its cause, or itself when the
                // cause is null, and a RuntimeException or Error is stored directly. Each failure
                // returns early, so the function is never applied.
                val source = first as ResultFuture<*>
                val result = second as SettableResult<Any?>
                val function = third as ResultFunction<Any?, Any?>
                val input = try {
                    FutureUtils.getDoneValue(source)
                } catch (e: CancellationException) {
                    result.cancel(false)
                    return
                } catch (e: ExecutionException) {
                    result.setException(e.cause ?: e)
                    return
                } catch (e: RuntimeException) {
                    result.setException(e)
                    return
                } catch (e: Error) {
                    result.setException(e)
                    return
                }

                try {
                    // A Throwable from function.apply or setResult is stored on the result rather
                    // than escaping run.
                    result.setResult(function.apply(input))
                } catch (e: Throwable) {
                    result.setException(e)
                }
            }
            1 -> {
                val listener = (first as androidx.media3.exoplayer.m_2.a_2).`this$0`.h
                val pair = this.second as Pair<Int, androidx.media3.exoplayer.source.i_2.b_2>
                val windowIndex = pair.first
                // The media period id must be non-null, or !! throws a NullPointerException.
                val mediaPeriodId = pair.second!!
                listener.V(windowIndex, mediaPeriodId, third as LoadEventData)
            }
            2 -> {
                com.google.firebase.messaging.i_2.a(
                    first as com.google.firebase.messaging.i_2,
                    second as Intent,
                    third as TaskCompletionSource<Void>
                )
            }
            3 -> {
                val host = first as ServiceHost
                val callback = third as ServiceBinder.Callback
                val task = second as Runnable
                // The task and callback are wrapped with the value 1 and run on the host's
                // executor, not on the current thread.
                val binderTask = BinderTask(task, callback, 1)
                host.executor.execute(binderTask)
            }
            4 -> {
                val initializer = first as EmojiCompatInitializer.c_2
                val loadCallback = this.second as androidx.emoji2.text.d_2.i_2
                val executor = third as ThreadPoolExecutor

                try {
                    // A null config is turned into a RuntimeException, so it takes the same
                    // failure path as any other load error.
                    val config = androidx.emoji2.text.a_2.a(initializer.a)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }

                    val metadataLoader = config.a as androidx.emoji2.text.g_2.b_2
                    // The executor is stored in f while holding the lock d.
                    synchronized(metadataLoader.d) { metadataLoader.f = executor }
                    config.a.a(androidx.emoji2.text.e_2(loadCallback, executor))
                } catch (t: Throwable) {
                    // On any failure the callback receives the Throwable and the executor is shut
                    // down. On success the executor stays with the loader.
                    loadCallback.a(t)
                    executor.shutdown()
                }
            }
            5 -> {
                SessionManager.b(first as SessionManager, second as Context, third as PerfSession)
            }
            6 -> {
                val logger = first as EventLogger
                val builder = MetricRecord.newBuilder()
                builder.prepareWrite()
                // The builder is prepared before the gauge payload is set, and the record is then
                // logged with the metadata.
                MetricRecord.setGaugePayload(builder.instance, second as GaugePayload)
                logger.log(builder, third as EventMetadata)
            }
            else -> {
                val handler = first as NativeAppLoginMethodHandler
                val request = this.second as LoginClient.Request
                val extras = third as Bundle

                // The FacebookServiceException clause comes first because that type extends
                // FacebookException. A service failure passes its error details to y, while any
                // other FacebookException passes only its message.
                try {
                    handler.i(request, extras)
                    handler.z(request, extras)
                } catch (e: FacebookServiceException) {
                    val error = e.b
                    handler.y(request, error.d, error.a(), error.b.toString())
                } catch (e: FacebookException) {
                    handler.y(request, null, e.message, null)
                }
            }
        }
    }
}
