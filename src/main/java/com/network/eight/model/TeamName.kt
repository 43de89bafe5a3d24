/*
 * Only code is a String; the other three fields accept any value or null.
 */
package com.network.eight.model

data class TeamName(
    val code: String = "",
    val country_code: Any? = null,
    val name: Any? = null,
    val key: Any? = null
)
