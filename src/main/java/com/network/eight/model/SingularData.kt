/*
 * Parcelize generates parceling for five string fields, three optional and two required.
 */
package com.network.eight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SingularData(
    var aifa: String? = null,
    var asid: String? = null,
    var andi: String? = null,
    var p: String,
    var i: String
) : Parcelable
