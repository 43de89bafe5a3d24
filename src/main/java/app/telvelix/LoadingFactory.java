package app.telvelix;

import androidx.lifecycle.y_2;

import kotlin.jvm.functions.Function0;

import kotlinext.LambdaBase;

/**
 * Supplies a new y_2 for the loading holder each time it is invoked.
 */
public final class LoadingFactory extends LambdaBase implements Function0<y_2> {
    public static final LoadingFactory instance = new LoadingFactory(0);

    public LoadingFactory(int arity) {
        super(arity);
    }

    @Override
    public final y_2 invoke() {
        return new y_2<>();
    }
}
