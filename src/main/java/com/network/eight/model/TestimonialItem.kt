/*
 * Plain holder for one testimonial: author name, message text, numeric rating and date string.
 */
package com.network.eight.model

data class TestimonialItem(
    val name: String,
    val message: String,
    val rating: Int,
    val date: String
)
