/*
 * Wraps a list of friends as a GeneralResponse, defaulting to an empty mutable list.
 */
package com.network.eight.database.entity

import com.network.eight.model.GeneralResponse

data class FriendsListLiveData(
    var users: ArrayList<FriendsEntity> = arrayListOf()
) : GeneralResponse()
