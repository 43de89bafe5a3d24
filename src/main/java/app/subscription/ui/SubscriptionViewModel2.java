/*
 * Holds subscription screen state in a ViewModel. It has a repository and output channels for the
 * status list, the error and success strings, loading, and one-shot offer details, each created on
 * first access through Lazy. The remaining public fields hold selection and source state; callers
 * assign them, and they stay null until then.
 */
package app.subscription.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks4.SubscriptionRepository;

import com.network.eight.model.OfferDetails;
import com.network.eight.model.SongDataClicked;
import com.network.eight.model.SubscriptionItem;
import com.network.eight.model.SubscriptionListItem;

import app.core.ContentSource;
import app.core.SingleLiveEvent;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class SubscriptionViewModel2 extends ViewModel {
    @NotNull
    public final Lazy<SubscriptionRepository> repository = LazyKt.lazy(() -> new SubscriptionRepository());

    @NotNull
    public final Lazy<MutableLiveData<ArrayList<SubscriptionListItem>>> statusLiveData = LazyKt.lazy(() -> new MutableLiveData<>());

    @NotNull
    public final Lazy<MutableLiveData<String>> errorLiveData = LazyKt.lazy(() -> new MutableLiveData<>());

    /**
     * Declared with a raw type, so its value type is not checked at compile time.
     */
    @NotNull
    public final Lazy loadingLiveData = LazyKt.lazy(() -> new MutableLiveData());

    @NotNull
    public final Lazy<MutableLiveData<String>> successLiveData = LazyKt.lazy(() -> new MutableLiveData<>());

    /**
     * This channel is a SingleLiveEvent, while the other channels are plain MutableLiveData.
     */
    @NotNull
    public final Lazy<SingleLiveEvent<OfferDetails>> messageLiveData = LazyKt.lazy(() -> new SingleLiveEvent<>());

    public SubscriptionItem selectedSubscription;

    public SongDataClicked songClicked;

    public ContentSource paymentSource;

    public OfferDetails offerDetails;
}
