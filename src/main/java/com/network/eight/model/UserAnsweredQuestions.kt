/*
 * Records one answered question; every field has a default, with correct null and answer -1 unless
 * given.
 */
package com.network.eight.model

import androidx.annotation.Keep

@Keep
data class UserAnsweredQuestions(
    val questionId: String = "",
    val points: Int = 0,
    val correct: Boolean? = null,
    val questionType: String = "TRIVIA",
    val answer: Int = -1
)
