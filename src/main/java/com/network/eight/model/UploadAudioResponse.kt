/*
 * Holds an audio upload outcome: Uri, success, cancellation and error.
 */
package com.network.eight.model

import android.net.Uri

data class UploadAudioResponse(val uri:Uri? = null, var isSuccess: Boolean = false, var isCancelled:Boolean = false, var error: ErrorBody? = null)
