package com.network.eight.cropimage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import app.core.Logger2
import java.io.File
import java.io.FileOutputStream

/**
 * The crop step of the avatar: cuts the largest centred aspectX:aspectY area out of the image at
 * "image-path", saves it beside the original and returns its path as "croppedImagePath". A
 * missing or unreadable image ends the screen as cancelled.
 */
class CropImage : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val path = intent.getStringExtra("image-path") ?: return finish()
            val bitmap = BitmapFactory.decodeFile(path) ?: return finish()
            val aspectX = intent.getIntExtra("aspectX", 1)
            val aspectY = intent.getIntExtra("aspectY", 1)
            // The crop keeps the full width or the full height, whichever limits the ratio.
            val width = minOf(bitmap.width, bitmap.height * aspectX / aspectY)
            val height = width * aspectY / aspectX
            val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
            val file = File(File(path).parentFile, "cropped_${File(path).name}")
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra("croppedImagePath", file.absolutePath))
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        finish()
    }
}
