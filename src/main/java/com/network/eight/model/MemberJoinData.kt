/*
 * Holds the result of a member joining, plus that member when available.
 */
package com.network.eight.model

data class MemberJoinData(

    val isSuccess: Boolean = false,
    val memberData: StationMember? = null,
)
