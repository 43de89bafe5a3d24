/*
 * Carries one plan info text, which is empty when none is supplied.
 */
package com.network.eight.model

data class PlanInfoMiddleScreen(
    val planInfoText: String = ""
)
