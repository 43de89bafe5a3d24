/*
 * Logs the HTTP status code of a Retrofit response to a stream-count update under the tag "EIGHT";
 * INSTANCE is a shared instance.
 */
package app.callbacks4;

import retrofit2.Response;

import app.core.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class StreamCountLogger extends Lambda implements Function1 {
    public static final StreamCountLogger INSTANCE = new StreamCountLogger(1);

    public StreamCountLogger(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object result) {
        // The argument must be a Response, otherwise the cast throws ClassCastException.
        Response<?> response = (Response<?>) result;
        Logger2.INSTANCE.info("Update Stream count response code " + response.raw().code(), "EIGHT");
        return Unit.INSTANCE;
    }
}
