/*
 * Mutable holder of a named timestamp and its selection flag.
 */
package com.network.eight.model

data class DateSelection (
    var name: String,
    var timeStamp: Long,
    var isSelected: Boolean
)
