/*
 * Mutable record of a level, a formatter and arguments, filled in by QueueLogger.r.
 */
package app.telemetry2;

import ge.g_2;

public final class LogEntryWithArgs implements FirebaseBundleLogger {
   public int eventType;
   public g_2 formatter;
   public Object[] args;
}
