package app.telvelix;

import androidx.lifecycle.y_2;

import kotlin.jvm.functions.Function0;

import kotlinext.LambdaBase;

/**
 * Supplies a new y_2 for the error holder on each invocation.
 */
public final class ErrorFactory extends LambdaBase implements Function0<y_2> {
    public static final ErrorFactory instance = new ErrorFactory(0);

    public ErrorFactory(int arity) {
        super(arity);
    }

    @Override
    public final y_2 invoke() {
        return new y_2<>();
    }
}
