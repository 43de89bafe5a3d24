/*
 * Coroutine body that asks FirebaseAnalytics, through the view model's app context, for the app
 * instance ID, and registers a TaskResultHandler built from the stored key to receive the result.
 * create copies the captured view model and key into a fresh instance bound to the given
 * continuation. invoke builds that copy and runs invokeSuspend on it at once. invokeSuspend
 * returns without suspending, so the coroutine completes before the Firebase task does.
 */
package app.launch;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.Logger2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import app.share.TaskResultHandler;

@DebugMetadata(
   c = "com.network.eight.viewModel.LaunchViewModel$setFirebaseAnalyticsAppInstanceIdInPreference$1",
   f = "LaunchViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class AppInstanceIdSetter extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LaunchViewModel viewModel;
   public final String appInstanceIdKey;

   public AppInstanceIdSetter(LaunchViewModel viewModel, String appInstanceIdKey, Continuation<? super AppInstanceIdSetter> completion) {
      // Arity 2 matches the Function2 shape of a scope plus a continuation.
      super(2, (Continuation) completion);
      this.viewModel = viewModel;
      this.appInstanceIdKey = appInstanceIdKey;
   }

   @Override
   @NotNull
   public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new AppInstanceIdSetter(this.viewModel, this.appInstanceIdKey, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((AppInstanceIdSetter) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed incoming result is rethrown here, before any Firebase call is made.
      ResultKt.throwOnFailure(result);

      try {
         Task task = FirebaseAnalytics.getInstance(this.viewModel.getAppContext()).getAppInstanceId();
         String key = this.appInstanceIdKey;
         task.addOnCompleteListener(new TaskResultHandler(key, 2));
      } catch (Exception e) {
         // A failure from getInstance or getAppInstanceId is logged and dropped, so the coroutine
         // still completes with Unit.
         Logger2.logException(e);
      }

      return Unit.INSTANCE;
   }
}
