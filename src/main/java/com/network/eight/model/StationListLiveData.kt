/*
 * Carries a nullable list of live stations and extends GeneralResponse.
 */
package com.network.eight.model

data class StationListLiveData constructor(
    var data: ArrayList<LiveStation>? = null
) : GeneralResponse()
