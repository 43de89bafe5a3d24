/*
 * Forwards a deferred deep link's data and type to the activity's launch view model, which routes
 * the user after login.
 */
package com.network.eight.ui

import app.core.DeepLinkType
import app.core.Logger

/**Handling deferred deep link.*/
class DeepLinkHandler(
    private val activity: OpenActivity
) : Function2<Any, DeepLinkType, Unit> {
    override fun invoke(data: Any, deepLinkType: DeepLinkType) {
        Logger.d("DEEPLINK received type $deepLinkType", "FACEBOOK")
        activity.launchViewModel.routeAfterLogin(data, deepLinkType)
    }
}
