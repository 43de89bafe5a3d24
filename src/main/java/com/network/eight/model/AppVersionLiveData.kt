package com.network.eight.model

import un.VersionAction

/**
 * action defaults to NOT_AVAILABLE and GeneralResponse members are inherited.
 */
data class AppVersionLiveData(
    var action: VersionAction = VersionAction.NOT_AVAILABLE
) : GeneralResponse()
