package app.telvelix;

import androidx.lifecycle.y_2;

import kotlin.jvm.functions.Function0;

import kotlinext.LambdaBase;

/**
 * Supplies a new y_2 for the state holder each time it is invoked.
 */
public final class StateFactory extends LambdaBase implements Function0<y_2> {
    public static final StateFactory instance = new StateFactory(0);

    public StateFactory(int arity) {
        super(arity);
    }

    @Override
    public final y_2 invoke() {
        return new y_2<>();
    }
}
