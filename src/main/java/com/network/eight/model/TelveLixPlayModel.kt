/*
 * Parcelable bundle of a TelveLixItem list, a position in it and an optional LastEvaluatedKey.
 */
package com.network.eight.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TelveLixPlayModel(
    val list: ArrayList<TelveLixItem>,
    val position: Int,
    val lastEvaluatedKey: LastEvaluatedKey? = null,
) : Parcelable
