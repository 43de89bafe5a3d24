/*
 * Adapts a no-argument function into a one-argument Kotlin function: invoke ignores its argument,
 * runs the action and returns Unit.
 */
package app.callbacks4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ActionCallback extends Lambda implements Function1 {
    // Both variants run the action.
    public final int kind;
    public final Function0 action;

    public ActionCallback(Function0 action, int kind) {
        // Arity one matches the single ignored argument that invoke receives.
        super(1);
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object ignored) {
        switch (kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
