package com.network.eight.model

import android.content.Intent
import app.core.ShareType

/** A ready share intent and the app it targets. */
data class ShareIntentModel(val shareIntent: Intent, val shareMedium: ShareType)
