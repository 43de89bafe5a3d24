/*
 * Wraps a list of ThreadPoll items with two mutable positions, both defaulting to zero.
 */
package com.network.eight.model

import java.util.ArrayList

data class PollResponseModel(
    val poll : ArrayList<ThreadPoll>,
    var pollPosition : Int = 0,
    var threadPosition : Int = 0
)
