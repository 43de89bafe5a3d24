package app.launch;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.share.TaskResultHandler;

@gd.e_2(
   c = "com.network.eight.viewModel.LaunchViewModel$setFirebaseAnalyticsAppInstanceIdInPreference$1",
   f = "LaunchViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class AppInstanceIdSetter extends gd.i_2 implements Function2 {
   public final LaunchViewModel viewModel;
   public final String appInstanceIdKey;

   public AppInstanceIdSetter(LaunchViewModel viewModel, String appInstanceIdKey, ed.c_2<? super AppInstanceIdSetter> completion) {
      super(2, (ed.c_2) completion);
      this.viewModel = viewModel;
      this.appInstanceIdKey = appInstanceIdKey;
   }

   @Override
   @NotNull
   public final ed.c_2<Unit> create(Object value, @NotNull ed.c_2<?> completion) {
      // Each start of the coroutine gets a fresh instance carrying the same view model and key.
      return (ed.c_2<Unit>) (ed.c_2) new AppInstanceIdSetter(this.viewModel, this.appInstanceIdKey, (ed.c_2) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((AppInstanceIdSetter) (Object) this.create((xd.I_2) scope, (ed.c_2) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      // This body never suspends; it only attaches a listener and returns.
      fd.a_2 suspended = fd.a_2.COROUTINE_SUSPENDED;
      ad.i_2.b(result);

      try {
         // The instance id is not available here. It reaches TaskResultHandler with the key once
         // the task completes, whether it succeeds or fails.
         Task task = FirebaseAnalytics.getInstance(this.viewModel.application).a();
         String key = this.appInstanceIdKey;
         task.addOnCompleteListener(new TaskResultHandler(key, 2));
      } catch (Exception e) {
         Logger2.logException(e);
      }

      return Unit.INSTANCE;
   }
}
