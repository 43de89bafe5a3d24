/*
 * Records a member leaving, with a success flag, a numeric RTC user id and an integer duration.
 */
package com.network.eight.model

data class MemberLeftData(

    val isSuccess: Boolean = false,

    val rtcUserId: Int,

    val duration: Int
) {
    override fun toString(): String =
        "MemberLeftData(isSuccess=$isSuccess, rtcUserId=$rtcUserId, duration=$duration)"
}
