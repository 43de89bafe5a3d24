/*
 * Holds a titled description whose expanded flag starts false and can change.
 */
package com.network.eight.model

data class AccordionItem(
    val title: String,
    val description: String,
    var isExpanded: Boolean = false
)
