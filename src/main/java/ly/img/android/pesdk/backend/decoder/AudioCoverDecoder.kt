package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * This decoder provides the cover of an audio source
 *
 * @param source audio source that supplies the cover
 */
@Keep
open class AudioCoverDecoder(context: Context, private val source: AudioSource) :
    RasterDecoder() {
    /**
     * Display density used to scale the drawable.
     */
    private var uiDensity: Float = context.resources.displayMetrics.density

    /**
     * multiRect and reqSizeInPixel are ignored. The whole cover is returned, or null when the
     * source has none.
     */
    override fun decodeAsBitmap(
        multiRect: MultiRect?,
        reqSizeInPixel: Int
    ): Bitmap? {
        return source.fetchMetadata().cover
    }

    /**
     * A missing cover yields ImageSize.g rather than a zero-sized ImageSize.
     */
    override fun decodeSize(): ImageSize {
        val coverBitmap: Bitmap? = source.fetchMetadata().cover
        return if (coverBitmap != null) ImageSize(
            coverBitmap.getWidth(),
            coverBitmap.getHeight(),
            0
        ) else ImageSize.g
    }

    /**
     * The density is read once, in the constructor. Example: 64 dp at density 2.75 gives a 176 ×
     * 176 px bitmap.
     */
    override fun getDrawable(): Drawable {
        return BitmapDrawable(
            resources, getBitmap(
                (DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(),
                (DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(),
                true,
                null
            )
        )
    }

    companion object {
        /**
         * The dimension of the drawable in dp
         */
        @JvmField
        var DRAWABLE_SIZE_IN_DP: Int = 64
    }
}
