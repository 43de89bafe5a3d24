package app.callbacks4

import app.core.Logger2
import app.events.hooks.ImageDecodeCallback

/**
 * Logs the full exception and also a message tagged with the user scope. localizedMessage may be
 * null.
 */
val AddressFailureLogger = { error: Throwable -> Logger2.logException(error)
    ImageDecodeCallback.logMessage("ADDRESS FAILURE ", error.localizedMessage, "USER") }
