/*
 * Mutable record of an event type, a message, an argument list and a throwable.
 */
package app.telemetry2;

import java.util.ArrayList;

public final class LogEntry implements FirebaseBundleLogger {
   public int eventType;
   public String message;
   public ArrayList arguments;
   public Throwable ex;
}
