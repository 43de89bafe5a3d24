/*
 * Shared zero-argument callback whose invoke logs the in-app trigger error event under the
 * NOTIFICATION tag and returns Unit.
 */
package app.launch;

import app.core.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InAppTriggerErrorLogger extends od.m_2 implements Function0 {
   public static final InAppTriggerErrorLogger INSTANCE = new InAppTriggerErrorLogger(0);

   @Override
   public final Object invoke() {
      Logger2.logEvent("in app trigger error for user", "NOTIFICATION");
      return Unit.INSTANCE;
   }

   public InAppTriggerErrorLogger(int arity) {
      super(arity);
   }
}
