package app.telvelix;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies a new MutableLiveData for the loading holder each time it is invoked.
 */
public final class LoadingFactory extends Lambda<MutableLiveData> implements Function0<MutableLiveData> {
    public static final LoadingFactory instance = new LoadingFactory(0);

    public LoadingFactory(int arity) {
        super(arity);
    }

    @Override
    public final MutableLiveData invoke() {
        return new MutableLiveData<>();
    }
}
