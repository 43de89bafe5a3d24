/*
 * Packs many unrelated deferred actions into one Runnable: the kind fixed at construction selects
 * a branch, and that branch casts target to the one type it works on, so a kind paired with the
 * wrong target throws ClassCastException when run. Any kind without its own branch falls to the
 * last one, which hides the action bar menu. Most branches forward to a single call, and several
 * check state first so that a repeated run does no further work.
 */
package app.dispatch2

import app.telemetry.StreamState
import app.ui.tasks.LiveDataTask
import compat.BaseCompatActivity
import fensatix.ShieldedObjects
import drawables.AnimatedDrawable
import errorview.ErrorViewCallback
import errorview.ui.RetryView
import facebook.appevents.EventQueue
import facebook.appevents.FlushReason
import facebook.dialog.WebDialogTask
import features.FeatureState
import features.FeatureStateController
import process.Closeable2
import startup.DeferredStarter
import statemodel.StateUpdate
import widgets.ActionBarHelper
import android.graphics.drawable.Drawable
import androidx.media3.session.B_2
import com.appsflyer.internal.AFc1wSDK
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.webengage.sdk.android.callbacks.LifeCycleCallbacks
import java.util.concurrent.Executor

class RunnableDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Runnable {

      override fun run() {
        when (kind) {

            8 -> {
                val listener =
                    target as LiveDataTask<*>
                // compareAndSet runs first, so invalid becomes true even when there are no active
                // observers. A refresh is queued only when the flag was false and at least one
                // observer is active, and while the flag stays true, later runs queue nothing.
                // Example: with activeCount 0, the flag is set but no refresh is scheduled.
                val progressionStarted = listener.activeCount > 0
                if (listener.invalid.compareAndSet(
                        false,
                        true
                    )
                    && progressionStarted
                ) {
                    val database = listener.database
                    val executor: Executor =
                        if (listener.inTransaction) {
                            database.internalTransactionExecutor
                        } else {
                            database.internalQueryExecutor
                        }
                    executor.execute(listener.refreshRunnable)
                }
            }

            14 -> {
                val listener =
                    target as WebDialogTask
                WebDialogTask.runPending(listener)
            }

            16 -> {
                val controller =
                    target as FeatureStateController

                // A state still at NONE becomes DISABLED, and any other state is kept; the job
                // reference is cleared in both cases.
                if (controller.stateHolder.value as FeatureState == FeatureState.NONE) {
                    controller.updateState(StateUpdate(FeatureState.DISABLED, null))
                }
                controller.timeoutJob = null
            }

            7 -> {
                val cbScheduler =
                    target as androidx.media3.exoplayer.source.m_2

                cbScheduler
                    .H = true
            }


            5 -> {
                val reason = target as FlushReason


                // The flush is skipped while EventQueue is flagged as crashing, and any Throwable
                // it raises is passed to handleThrowable instead of escaping the runnable.
                if (!ShieldedObjects.isObjectCrashing(EventQueue::class.java)) {
                    try {
                        EventQueue.flushAndWait(reason)
                    } catch (e: Throwable) {
                        ShieldedObjects.handleThrowable(EventQueue::class.java, e)
                    }
                }

            }

            4 -> {
                val closeable2 = target as Closeable2
                // The flag is set first so that maybeRelease sees the release as requested.
                closeable2.pendingRelease = true
                closeable2.maybeRelease()
            }


            6 -> {
                val csdkTimerUtil =
                    target as com.google.firebase.firestore.remote.a_2
                if (csdkTimerUtil.c()) {
                    csdkTimerUtil.i =
                        StreamState.Healthy
                }
            }

            0 -> {
                val delegate = target as DropdownMenuDelegate
                // The end icon state and the dirty flag both copy whether the popup is showing at
                // the moment this runs.
                val popupShowing = delegate.autoCompleteTextView.isPopupShowing
                delegate.setEndIconChecked(popupShowing)
                delegate.dropdownPopupDirty = popupShowing
            }

            1 -> (target as androidx.media3.session.k_2).release()

            2 -> (target as B_2).b()

            3 -> (target as DeferredStarter).worker.start()

            9 -> AFc1wSDK.d(target as AFc1wSDK)

            10 -> {
                val task = target as com.google.firebase.storage.l_2<*>
                // b() runs even if g() throws, and the exception still propagates afterwards.
                try {
                    task.g()
                } finally {
                    task.b()
                }
            }

            11 -> com.webengage.sdk.android.x_2.d(target as LifeCycleCallbacks)

            12 -> (target as BaseCompatActivity).invalidateOptionsMenu()

            13 -> {
                val holder = target as BaseCompatActivity.PendingAction
                val runnable = holder.pendingRunnable
                // The stored runnable runs at most once per assignment because it is cleared after
                // running, though if it throws, the field is left set.
                if (runnable != null) {
                    runnable.run()
                    holder.pendingRunnable = null
                }
            }

            15 -> (target as CarouselLayoutManager).e1()

            17 -> {
                val trace = target as AppStartTrace
                // Only the first run does the work, since it assigns o straight away; the builder
                // then gets its start time and duration and is passed to h.
                if (trace.o == null) {
                    trace.o = Timer()
                    val startMicros = trace.f().a
                    val builder = trace.e
                    builder.setClientStartTimeUs(startMicros)
                    builder.setDurationUs(trace.f().b(trace.o))
                    trace.h(builder)
                }
            }

            18 -> ((target as RetryView).callback as ErrorViewCallback).onStateChanged(0, null)

            19 -> {
                val drawable: Drawable = target as AnimatedDrawable
                val callback = drawable.callback
                // A drawable with no callback is not invalidated.
                callback?.invalidateDrawable(drawable)
            }


            else -> (target as ActionBarHelper).setMenuVisible(false)
        }
    }
}
