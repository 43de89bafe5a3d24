/*
 * Holds a String schedule flag, a Long time defaulting to zero, and editable text.
 */
package com.network.eight.model

data class UpdateStationScheduleRequest (
    val isScheduled: String,
    val scheduledOn: Long = 0L,
    var aboutSchedule: String = ""
)
