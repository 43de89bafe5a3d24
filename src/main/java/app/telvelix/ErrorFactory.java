package app.telvelix;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies a new MutableLiveData for the error holder on each invocation.
 */
public final class ErrorFactory extends Lambda<MutableLiveData> implements Function0<MutableLiveData> {
    public static final ErrorFactory instance = new ErrorFactory(0);

    public ErrorFactory(int arity) {
        super(arity);
    }

    @Override
    public final MutableLiveData invoke() {
        return new MutableLiveData<>();
    }
}
