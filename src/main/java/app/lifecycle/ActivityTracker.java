/*
 * Keeps a set of FirebaseBundleLogger entries, each tied to an Activity, and maintains them
 * through activity lifecycle callbacks. After an activity is created, the callbacks find its entry
 * and register an activity-result launcher for it once. When the activity is destroyed, its entry
 * is removed from the set. Only the post-create and destroy callbacks do any work.
 */
package app.lifecycle;

import app.dispatch2.CallbackDispatcher;

import app.callbacks3.TaggedDispatcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import backevent.ResultHost;

import java.util.HashSet;
import java.util.Iterator;

public final class ActivityTracker {
    public static ActivityTracker instance;
    public final LifecycleCallbacks callbacks;
    public final HashSet<FirebaseBundleLogger> trackedScreens;
    public final boolean enabled;
    public final CallbackDispatcher callbackDispatcher;

    /**
     * A non-static inner class, so its callbacks reach the enclosing tracker's trackedScreens
     * through ActivityTracker.this.
     */
    public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public final void onActivityStopped(@NonNull Activity activity) {
        }

        public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        public final void onActivityResumed(@NonNull Activity activity) {
        }

        public final void onActivityPaused(@NonNull Activity activity) {
        }

        public final void onActivityStarted(@NonNull Activity activity) {
        }

        public final void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        }

        public final void onActivityPostCreated(@NonNull Activity activity, Bundle bundle) {
            Application.ActivityLifecycleCallbacks.super.onActivityPostCreated(activity, bundle);
            Iterator it = ActivityTracker.this.trackedScreens.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                FirebaseBundleLogger bundleLogger = (FirebaseBundleLogger) it.next();
                // This is an identity comparison: only the entry holding this exact Activity
                // object matches. The loop returns at the first match, so any later entry for the
                // same activity is left unchanged.
                if (bundleLogger.activity == activity) {
                    // Register the result launcher once, only for hosts that support it.
                    if (bundleLogger.resultLauncher == null) {
                        Activity trackedActivity = bundleLogger.activity;
                        if (trackedActivity instanceof ResultHost) {
                            try {
                                ResultHost componentActivity = (ResultHost) trackedActivity;
                                contracts.ResultRequest contract = new contracts.ResultRequest();
                                // The TaggedDispatcher wraps the logger with tag 26 and serves as
                                // the result callback. Any Throwable from registration is
                                // swallowed, which leaves resultLauncher null and the entry still
                                // tracked.
                                bundleLogger.resultLauncher = (launchers.ContractUtils) componentActivity.registerForActivityResult(new TaggedDispatcher(bundleLogger, 26), contract);
                            } catch (Throwable th) {
                            }
                        }
                    }
                    return;
                }
            }
        }

        public final void onActivityDestroyed(@NonNull Activity activity) {
            Iterator it = ActivityTracker.this.trackedScreens.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                FirebaseBundleLogger bundleLogger = (FirebaseBundleLogger) it.next();
                if (bundleLogger.activity == activity) {
                    // Returning right after the removal keeps the iterator from advancing over a
                    // modified HashSet, which would throw ConcurrentModificationException.
                    ActivityTracker.this.trackedScreens.remove(bundleLogger);
                    return;
                }
            }
        }
    }

    public ActivityTracker() {
        LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
        this.callbacks = lifecycleCallbacks;
        this.trackedScreens = new HashSet<>();
        this.enabled = true;
        // The dispatcher receives this tracker with tag 24 and is built after the set and
        // callbacks already exist.
        this.callbackDispatcher = new CallbackDispatcher(this, 24);
    }
}
