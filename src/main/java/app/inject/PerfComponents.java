/*
 * Holds the dependencies that the providers in this package read by field. All fields are final
 * and set once in the constructor, so every provider built over the same instance returns the same
 * objects.
 */
package app.inject;

import app.model.stats.PlaybackListener;

import androidx.annotation.NonNull;

import login.LoginController;

import users.UserEntityHost;

import logging.EventLogger;

import adapters.AccordionAdapter;

public final class PerfComponents {
    public final PlaybackListener app;
    public final EventLogger storage;
    public final AccordionAdapter<LoginController> transportFactory;
    public final AccordionAdapter<UserEntityHost> sessionTransportFactory;

    public PerfComponents(@NonNull PlaybackListener app, @NonNull EventLogger storage, @NonNull AccordionAdapter<LoginController> transportFactory, @NonNull AccordionAdapter<UserEntityHost> sessionTransportFactory) {
        this.app = app;
        this.storage = storage;
        this.transportFactory = transportFactory;
        this.sessionTransportFactory = sessionTransportFactory;
    }
}
