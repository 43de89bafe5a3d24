/*
 * Mixes both provider styles. Kind 0 returns the PlaybackListener field of PerfComponents, and any
 * other kind returns the SessionManager singleton from the Firebase performance library.
 */
package app.inject;

import app.model.stats.PlaybackListener;

import com.google.firebase.perf.session.SessionManager;

import javax.inject.Provider;

import checks.NullChecks;

public final class ServiceProvider implements Provider {
    public final PerfComponents components;
    // Selects which dependency get() supplies.
    public final int kind;

    public ServiceProvider(PerfComponents components, int kind) {
        this.kind = kind;
        this.components = components;
    }

    public final Object get() {
        switch (this.kind) {
            case 0:
                PlaybackListener app = this.components.app;
                NullChecks.checkNotNull(app);
                return app;
            default:
                // This only dereferences components, so a null reference fails with
                // NullPointerException; the returned value does not depend on it.
                this.components.getClass();
                SessionManager instance = SessionManager.getInstance();
                NullChecks.checkNotNull(instance);
                return instance;
        }
    }
}
