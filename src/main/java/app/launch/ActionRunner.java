/*
 * Captures a LaunchViewModel, an argument and a DeepLinkType so that a later call to invoke passes
 * all three to the static LaunchViewModel.navigateToHome and returns Unit.
 */
package app.launch;

import app.core.DeepLinkType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner extends od.m_2 implements Function0 {
   public final LaunchViewModel viewModel;
   public final Object argument;
   public final DeepLinkType callback;

   public ActionRunner(LaunchViewModel viewModel, Object argument, DeepLinkType callback) {
      super(0);
      this.viewModel = viewModel;
      this.argument = argument;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      DeepLinkType callback = this.callback;
      // Each invoke repeats this call with the same captured values.
      LaunchViewModel.navigateToHome(this.viewModel, this.argument, callback);
      return Unit.INSTANCE;
   }
}
