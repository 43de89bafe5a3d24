/*
 * Request body flag for asking for an unblock. It is false unless set.
 */
package com.network.eight.model

data class UnblockRequestData(
    val unblockRequested: Boolean = false
)
