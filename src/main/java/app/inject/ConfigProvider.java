/*
 * Supplies one of two singletons through the javax.inject Provider interface. The kind given at
 * construction picks which one: kind 0 returns the ConsumerAdapter instance, and any other value
 * returns the RemoteConfigManager instance.
 */
package app.inject;

import consumers.ConsumerAdapter;

import com.google.firebase.perf.config.RemoteConfigManager;

import javax.inject.Provider;

import checks.NullChecks;

public final class ConfigProvider implements Provider {
    public final PerfComponents components;
    // Selects which dependency get() supplies.
    public final int kind;

    public ConfigProvider(PerfComponents components, int kind) {
        this.kind = kind;
        this.components = components;
    }

    public final Object get() {
        switch (this.kind) {
            case 0:
                // Calling getClass() on a null components reference throws NullPointerException,
                // so a provider built without components fails here even though the result comes
                // from a static accessor.
                this.components.getClass();
                ConsumerAdapter adapter = ConsumerAdapter.getInstance();
                NullChecks.checkNotNull(adapter);
                return adapter;
            default:
                this.components.getClass();
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                NullChecks.checkNotNull(instance);
                return instance;
        }
    }
}
