/*
 * Zero-argument callback whose effect is fixed at construction: TRIGGERED logs the in-app
 * triggered event under the NOTIFICATION tag, while TRIGGERED_DEFAULT only returns Unit.
 */
package app.launch;

import app.core.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InAppTriggeredLogger extends od.m_2 implements Function0 {
   public static final InAppTriggeredLogger TRIGGERED = new InAppTriggeredLogger(0, 0);
   public static final InAppTriggeredLogger TRIGGERED_DEFAULT = new InAppTriggeredLogger(0, 1);
   // 0 logs the trigger, any other value does nothing
   public final int variant;

   public InAppTriggeredLogger(int arity, int variant) {
      super(arity);
      this.variant = variant;
   }

   @Override
   public final Object invoke() {
      // Both branches return Unit, so callers get the same result whether or not anything was
      // logged.
      switch (variant) {
         case 0:
            Logger2.logEvent("in app triggered for user", "NOTIFICATION");
            return Unit.INSTANCE;
         default:
            return Unit.INSTANCE;
      }
   }
}
