/*
 * Zero-argument Kotlin lambda that builds a new LastEvaluatedKeyFetcher each time it is invoked.
 * ShortsViewModel passes its shared instance to LazyKt.lazy, so the fetcher is made on first use.
 */
package app.telvelix;

import app.callbacks4.LastEvaluatedKeyFetcher;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RepositoryFactory extends Lambda<LastEvaluatedKeyFetcher> implements Function0<LastEvaluatedKeyFetcher> {
    public static final RepositoryFactory instance = new RepositoryFactory(0);

    public RepositoryFactory(int arity) {
        super(arity);
    }

    @Override
    public final LastEvaluatedKeyFetcher invoke() {
        return new LastEvaluatedKeyFetcher();
    }
}
