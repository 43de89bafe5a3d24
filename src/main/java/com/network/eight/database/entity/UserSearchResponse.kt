package com.network.eight.database.entity

import com.google.gson.annotations.SerializedName
import com.network.eight.model.UserEntity

/**
This data class represents the response from user search API.

@property userData The user entity returned in the response.
 */
data class UserSearchResponse(
    @SerializedName("_source")
    var userData: UserEntity
)
