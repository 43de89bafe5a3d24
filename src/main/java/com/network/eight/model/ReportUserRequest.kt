/*
 * Pairs the user being reported with a report type.
 */
package com.network.eight.model

data class ReportUserRequest(val reportee: String, val type: String)
