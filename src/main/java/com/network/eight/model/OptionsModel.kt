/*
 * Holds an option's text, icon number, selection flag and secondary text.
 */
package com.network.eight.model

data class OptionsModel(
    var text: String,
    var icon: Int = 0,
    var isSelected: Boolean = false,
    var subText: String = "",
)
