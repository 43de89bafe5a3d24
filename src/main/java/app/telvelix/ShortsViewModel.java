package app.telvelix;

import lazy.Lazy;
import lazy.LazyKt;

import androidx.lifecycle.ViewModel;

import com.network.eight.model.LastEvaluatedKey;

import org.jetbrains.annotations.NotNull;

/**
 * The repository and each LiveData are built lazily through their factory instances, on first
 * access.
 */
public final class ShortsViewModel extends ViewModel {

    public LastEvaluatedKey lastEvaluatedKey;

    @NotNull
    public final Lazy repository = LazyKt.lazy(RepositoryFactory.instance);
    @NotNull
    public final Lazy errorLiveData = LazyKt.lazy(ErrorFactory.instance);
    @NotNull
    public final Lazy loadingLiveData = LazyKt.lazy(LoadingFactory.instance);
    public boolean hasMoreData = true;
    @NotNull
    public final Lazy stateLiveData = LazyKt.lazy(StateFactory.instance);
}
