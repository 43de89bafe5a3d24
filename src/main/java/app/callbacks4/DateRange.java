package app.callbacks4;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Pairs two public, mutable observers, the carousel's and the request's; both are null until
 * assigned.
 */
public final class DateRange {
    public Disposable carouselObserver;
    public Disposable requestObserver;
}
