/*
 * Decodes the image at a path into a Bitmap, then re-encodes it as JPEG at falling quality levels
 * until the bytes fit in 1.5 MB or the quality list runs out. The result, or null after any
 * exception, is handed to the callback in a coroutine on the main dispatcher, while the decoding
 * and encoding run on whatever thread calls compress.
 */
package app.launch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.core.Logger2.logDebug
import app.core.Logger2.logException
import app.handler.MultiActionCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageCompressor(private val scope: CoroutineScope, private val imagePath: String,
                      private val context: Context, private val callback: MultiActionCallback) {

    fun compress() {

        try {
            logDebug("Compressing IMAGE PATH: $imagePath")
            var bmImage: Bitmap?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                bmImage = BitmapFactory.decodeFile(imagePath)
            } else {
                try {
                    bmImage = MediaStore.Images.Media.getBitmap(context.contentResolver, Uri.fromFile(File(imagePath)))
                }catch (e:FileNotFoundException) {
                    // If opening the path as a file Uri throws FileNotFoundException, the same
                    // string is parsed as a Uri and tried again.
                    bmImage = MediaStore.Images.Media.getBitmap(context.contentResolver, Uri.parse(imagePath))
                }
            }

            // Lower the JPEG quality step by step until the image is at most 1.5 MB
            val compQtyList = arrayListOf(98, 90, 85, 80, 75, 70, 60, 50, 40, 30)
            var imageFileDataCompressed: ByteArray? = null
            var index = 0
            while (true) {

                val out = ByteArrayOutputStream()
                val qty = compQtyList[index]
                // When bmImage is null nothing is written, so the size is 0 and the first pass
                // delivers an empty array.
                bmImage?.compress(Bitmap.CompressFormat.JPEG, qty, out)
                imageFileDataCompressed = out.toByteArray()
                // The byte count is divided by 1048576, so 2,097,152 bytes gives 2.0 and leads to
                // another pass at the next lower quality.
                val imageFileSize = imageFileDataCompressed.size / (1048576).toDouble()
                logDebug("SIZE AFTER COMPRESSION $qty OF IMAGE in MB: $imageFileSize")
                // After the tenth pass, at quality 30, the loop stops even if the result is still
                // above 1.5, and that last attempt is delivered.
                index++
                if (imageFileSize <= 1.5 || index >= 10) {
                    scope.launch(Dispatchers.Main) {
                        callback.invoke(imageFileDataCompressed)
                    }
                    break
                }
            }
        } catch (e: Exception) {
            logException(e)
            scope.launch(Dispatchers.Main) {
                callback.invoke(null)
            }
        }
    }
}
