package com.network.eight.model

import nh.n_2

/**
 * answer defaults to -1, correct to null and questionType to TRIVIA.
 */
@n_2
data class UserAnsweredQuestions(
    val questionId: String = "",
    val points: Int = 0,
    val correct: Boolean? = null,
    val questionType: String = "TRIVIA",
    val answer: Int = -1
)
