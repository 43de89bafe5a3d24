/*
 * A question record where every field has a default, so it can be built with no arguments.
 */
package com.network.eight.model

import java.util.ArrayList

import androidx.annotation.Keep

@Keep
data class IplQuestion(
    val questionId: String = "",
    val question: String = "",
    val correctAnswer: Int? = -1,
    val options: ArrayList<String> = arrayListOf(),
    val points: Int = 0,
    val createdAt: Long = 0L,
    @JvmField val isActive: Boolean? = null,
    val questionType: String = "TRIVIA",
    val answeredUsers: ArrayList<String>? = arrayListOf(),
    val selected: Boolean = false
)
