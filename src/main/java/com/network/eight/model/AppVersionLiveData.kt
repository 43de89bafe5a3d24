/*
 * Extends GeneralResponse with an update action that defaults to NOT_AVAILABLE.
 */
package com.network.eight.model

import app.core.AppUpdateType

data class AppVersionLiveData(
    var action: AppUpdateType = AppUpdateType.NOT_AVAILABLE
) : GeneralResponse()
