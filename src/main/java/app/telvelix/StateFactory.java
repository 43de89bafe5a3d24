package app.telvelix;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies a new MutableLiveData for the state holder each time it is invoked.
 */
public final class StateFactory extends Lambda<MutableLiveData> implements Function0<MutableLiveData> {
    public static final StateFactory instance = new StateFactory(0);

    public StateFactory(int arity) {
        super(arity);
    }

    @Override
    public final MutableLiveData invoke() {
        return new MutableLiveData<>();
    }
}
