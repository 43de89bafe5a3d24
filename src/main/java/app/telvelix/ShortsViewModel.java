/*
 * View model for shorts that holds a paging key, a first-load flag and four lazy values: a fetcher
 * and three MutableLiveData for state, error and loading events. Each getter creates its lazy
 * value on the first call and casts the untyped MutableLiveData to its element type.
 */
package app.telvelix;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks4.LastEvaluatedKeyFetcher;

import com.network.eight.model.LastEvaluatedKey;
import com.network.eight.model.TelveLixPlayModel;

import org.jetbrains.annotations.NotNull;

public final class ShortsViewModel extends ViewModel {

    public LastEvaluatedKey lastEvaluatedKey;

    @NotNull
    public final Lazy<LastEvaluatedKeyFetcher> repository = LazyKt.lazy(RepositoryFactory.instance);
    @NotNull
    public final Lazy errorLiveData = LazyKt.lazy(ErrorFactory.instance);
    @NotNull
    public final Lazy loadingLiveData = LazyKt.lazy(LoadingFactory.instance);
    public boolean firstLoad = true;
    @NotNull
    public final Lazy stateLiveData = LazyKt.lazy(StateFactory.instance);

    public final MutableLiveData<TelveLixPlayModel> getStateEvents() {
        // The first call runs StateFactory and caches the result; later calls return the same
        // MutableLiveData.
        return (MutableLiveData<TelveLixPlayModel>) stateLiveData.getValue();
    }

    public final MutableLiveData<String> getErrorEvents() {
        return (MutableLiveData<String>) errorLiveData.getValue();
    }

    public final MutableLiveData<String> getLoadingEvents() {
        return (MutableLiveData<String>) loadingLiveData.getValue();
    }
}
