/*
 * Pairs a question with the user's integer answer and whether it was correct.
 */
package com.network.eight.model

data class UsersAnswerModel(
    val question: IplQuestion,
    val userAnswer: Int,
    val isCorrect: Boolean
)
