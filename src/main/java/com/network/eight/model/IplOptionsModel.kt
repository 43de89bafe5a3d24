/*
 * An option's text and value, with a color resource that can change and starts unselected.
 */
package com.network.eight.model

import com.network.eight.android.R

data class IplOptionsModel(
    val optionText: String,
    var color: Int = R.color.colorIplUnselectedOption,
    val optionValue: Int,
)
