package com.network.eight.model

import android.content.Intent

/** A ready share intent and the app it targets (a ShareTarget or a ShareMedium). */
data class ShareIntentModel(val shareIntent: Intent, val shareMedium: Enum<*>)
