/*
 * Records a failure's exception, then logs its message tagged USER.
 */
package app.callbacks4

import app.core.Logger2

val AddressFailureLogger = { error: Throwable -> Logger2.logException(error)
    Logger2.logWithTag("ADDRESS FAILURE " + error.localizedMessage, "USER") }
