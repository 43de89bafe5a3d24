/*
 * Holds an image upload outcome: Uri, success flag and error.
 */
package com.network.eight.model

import android.net.Uri

data class UploadImageResponse(val uri:Uri? = null, var isSuccess: Boolean = false, var error: ErrorBody? = null)
