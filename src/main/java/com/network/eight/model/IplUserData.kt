/*
 * Holds a user's total score and answered questions, starting empty and zero.
 */
package com.network.eight.model

import java.util.ArrayList

import androidx.annotation.Keep

@Keep
data class IplUserData(
    val userId: String = "",
    var totalScore: Long = 0L,
    var answeredQuestions: ArrayList<UserAnsweredQuestions> = arrayListOf()
)
