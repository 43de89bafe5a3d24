/*
 * Holds one over's number and its per-ball representations, and both are optional.
 */
package com.network.eight.model

import java.util.ArrayList

data class BallsHistory(
    val overnumber: Int?=null,
    val ball_repr: ArrayList<String>? = null,
)
