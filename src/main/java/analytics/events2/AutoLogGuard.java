/*
 * Decides whether automatic event logging should be skipped. It returns true only when
 * AppContextHolder reports its context as not valid, CrashReportConfig is not disabled, and an
 * EventLogger lookup for that context finds something. The lookup outcome is stored in
 * EventLogger.cachedAvailability, so later calls reuse it. A class tracked by ShieldedObjects or a
 * caught Throwable leads to false, so any failure means logging is not skipped.
 */
package analytics.events2;

import android.content.Context;

import collections.SetUtils;

import config.AppContextHolder;

import fensatix.ShieldedObjects;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import app.ui.tasks.CrashReportConfig;

public final class AutoLogGuard {

    @NotNull
    public static final AutoLogGuard INSTANCE = new AutoLogGuard();

    @NotNull
    public static final Set<String> BLOCKED_EVENT_NAMES = SetUtils.setOf(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    public static final boolean shouldSkipLogging() {
        // A tracked class returns false before the context or the logger is touched.
        if (ShieldedObjects.isTracked(AutoLogGuard.class)) {
            return false;
        }
        boolean result = false;
        try {
            if (!AppContextHolder.isValid(AppContextHolder.getContext()) && !CrashReportConfig.isDisabled()) {
                EventLogger logger = EventLogger.INSTANCE;
                boolean available;
                if (!ShieldedObjects.isTracked(EventLogger.class)) {
                    try {
                        // The lookup result is computed once and cached.
                        if (EventLogger.cachedAvailability == null) {
                            Context context = AppContextHolder.getContext();
                            EventLogger.cachedAvailability = EventLogger.INSTANCE.lookup(context) != null;
                        }
                        Boolean cached = EventLogger.cachedAvailability;
                        if (cached != null) {
                            available = cached;
                        } else {
                            available = false;
                        }
                    } catch (Throwable e) {
                        // A failed lookup is reported against EventLogger and counts as
                        // unavailable, which keeps the outer result false.
                        ShieldedObjects.reportFailure(EventLogger.class, e);
                        available = false;
                    }
                } else {
                    available = false;
                }
                if (available) {
                    result = true;
                }
            }
            return result;
        } catch (Throwable th) {
            ShieldedObjects.reportFailure(AutoLogGuard.class, th);
            return false;
        }
    }
}
