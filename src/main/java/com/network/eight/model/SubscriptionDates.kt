/*
 * Holds a subscription's start timestamp plus its start and end dates as strings.
 */
package com.network.eight.model

data class SubscriptionDates(val startDateTimestamp: Long, val startDate: String, val endDate: String)
