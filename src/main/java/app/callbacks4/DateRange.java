package app.callbacks4;

import observer.CallbackObserver;

/**
 * Pairs two public, mutable observers, start and end; both are null until assigned.
 */
public final class DateRange {
    public CallbackObserver start;
    public CallbackObserver end;
}
