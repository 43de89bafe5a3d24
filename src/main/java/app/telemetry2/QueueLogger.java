/*
 * ge.c_2 subclass that answers true to all five boolean checks, reports tag from p, and turns each
 * r call into a LogEntryWithArgs appended to queue. Only level, formatter and args reach the
 * entry; message and ex are not kept.
 */
package app.telemetry2;

import ge.g_2;

import java.util.Queue;

public final class QueueLogger extends ge.c_2 {
   private static final long serialVersionUID = -176083308134819629L;
   public String tag;
   public g_2 formatter;
   public Queue<LogEntryWithArgs> queue;

   @Override
   public final boolean a() {
      return true;
   }

   @Override
   public final boolean c() {
      return true;
   }

   @Override
   public final boolean d() {
      return true;
   }

   @Override
   public final boolean f() {
      return true;
   }

   @Override
   public final boolean g() {
      return true;
   }

   @Override
   public final String p() {
      return this.tag;
   }

   @Override
   public final void r(int level, String message, Object[] args, Throwable ex) {
      LogEntryWithArgs entry = new LogEntryWithArgs();
      System.currentTimeMillis();
      entry.eventType = level;
      entry.formatter = this.formatter;
      Thread.currentThread().getName();
      entry.args = args;
      // queue must be assigned before the first r call, or this line throws NullPointerException.
      this.queue.add(entry);
   }
}
