/*
 * Request body with a required id, plus type and parentId that default to null.
 */
package com.network.eight.model

data class IdRequestBody(
    val id: String,
    val type: String? = null,
    val parentId: String? = null
)
