package com.network.eight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What is shared: the content, its show and where the share was started (source). */
@Parcelize
data class ShareItemModel(
    val source: String,
    val parentName: String?,
    val childName: String?,
    val category: String?,
    val image: String?,
    val deepLink: String?
) : Parcelable
