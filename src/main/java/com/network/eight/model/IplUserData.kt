package com.network.eight.model

import java.util.ArrayList

import nh.n_2

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
@n_2
data class IplUserData(
    val userId: String = "",
    var totalScore: Long = 0L,
    var answeredQuestions: ArrayList<UserAnsweredQuestions> = arrayListOf()
)
