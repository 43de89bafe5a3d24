/*
 * On a deferred deep link error, logs the message and routes after login with null data and type,
 * so launch goes on without a link.
 */
package com.network.eight.ui

import app.core.Logger

class DeferredDeepLinkErrorHandler(
    private val activity: OpenActivity
) : Function1<String?, Unit> {
    override fun invoke(errorMessage: String?) {
        Logger.d("FACEBOOK DEFERRED DEEP LINK ERROR $errorMessage", "FACEBOOK")
        activity.launchViewModel.routeAfterLogin(null, null)
    }
}
