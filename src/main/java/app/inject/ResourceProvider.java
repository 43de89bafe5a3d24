/*
 * Returns fields of the shared PerfComponents instead of singletons: kind 0 gives the EventLogger,
 * and any other kind gives the UserEntityHost adapter. Each get() reads the field anew, so
 * repeated calls return the object the components currently hold.
 */
package app.inject;

import javax.inject.Provider;

import logging.EventLogger;

import adapters.AccordionAdapter;

import checks.NullChecks;

import users.UserEntityHost;

public final class ResourceProvider implements Provider {
    public final PerfComponents components;
    // Selects which dependency get() supplies.
    public final int kind;

    public ResourceProvider(PerfComponents components, int kind) {
        this.kind = kind;
        this.components = components;
    }

    public final Object get() {
        switch (this.kind) {
            case 0:
                EventLogger storage = this.components.storage;
                NullChecks.checkNotNull(storage);
                return storage;
            // The default branch covers every kind except 0, so both 1 and -1 yield the session
            // adapter.
            default:
                AccordionAdapter<UserEntityHost> sessionTransportFactory = this.components.sessionTransportFactory;
                NullChecks.checkNotNull(sessionTransportFactory);
                return sessionTransportFactory;
        }
    }
}
