package app.callbacks4;

import api.ApiResponse;

import app.core.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinext.LambdaBase;

public final class StreamCountLogger extends LambdaBase implements Function1 {
    /**
     * Shared stateless instance; arity 1 matches Function1. invoke expects an ApiResponse and only
     * logs its response code.
     */
    public static final StreamCountLogger INSTANCE = new StreamCountLogger(1);

    public StreamCountLogger(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        ApiResponse it = (ApiResponse) obj;
        Logger2.info("Update Stream count response code " + it.rawResponse.code);
        return Unit.INSTANCE;
    }
}
