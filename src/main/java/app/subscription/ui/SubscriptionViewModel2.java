package app.subscription.ui;

import androidx.lifecycle.T_2;
import androidx.lifecycle.y_2;

import app.callbacks4.SubscriptionRepository;

import com.network.eight.model.OfferDetails;
import com.network.eight.model.SongDataClicked;
import com.network.eight.model.SubscriptionItem;

import app.core.ContentSource;
import app.core.SingleLiveEvent;

import lazyinit.LazyValue;
import lazyinit.LazyValues;

import org.jetbrains.annotations.NotNull;

public final class SubscriptionViewModel2 extends T_2 {
    /**
     * Each value is built on first access, so the repository and LiveData objects aren't created
     * until used.
     */
    @NotNull
    public final LazyValue repository = LazyValues.of(() -> new SubscriptionRepository());

    @NotNull
    public final LazyValue statusLiveData = LazyValues.of(() -> new y_2());

    @NotNull
    public final LazyValue errorLiveData = LazyValues.of(() -> new y_2());

    @NotNull
    public final LazyValue loadingLiveData = LazyValues.of(() -> new y_2());

    @NotNull
    public final LazyValue successLiveData = LazyValues.of(() -> new y_2());

    @NotNull
    public final LazyValue messageLiveData = LazyValues.of(() -> new SingleLiveEvent());

    /**
     * Selection state is kept in plain mutable fields, null until callers set them.
     */
    public SubscriptionItem selectedSubscription;

    public SongDataClicked songClicked;

    public ContentSource paymentSource;

    public OfferDetails offerDetails;
}
