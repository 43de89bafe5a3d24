/*
 * Adds photo-specific export options, EXIF handling and JPEG quality, to the shared SaveSettings.
 * Values left unset keep their defaults: copy all EXIF and quality 80. CREATOR rebuilds instances
 * from a Parcel through the primary constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.exif.modes.ExifMode
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyAll
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class PhotoEditorSaveSettings(parcel: Parcel?) : SaveSettings(parcel) {

  /**
   * Passing a null parcel leaves every setting at its default value.
   */
  constructor() : this(null)

  /**
   * How the exif should be handled for the exported image
   */
  var exifMode: ExifMode by ImglySettings.Setting(
    ExifModeCopyAll(), ExifMode::class.java, RevertStrategy.NONE, true, arrayOf(),
    null, null, null, null, null)

  /**
   * The jpeg quality of the exported image
   */
  var jpegQuality: Int by ImglySettings.Setting(
    80, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("AbstractSaveSettings.JPEG_QUALITY"),
    null, null, null, null, null)

  final override fun clone(): Any = super.clone()


  @Suppress("unused")
  companion object {
    // Android's Parcelable lookup needs a static CREATOR field, and @JvmField exposes it as one.
    @JvmField
    val CREATOR = object : Parcelable.Creator<PhotoEditorSaveSettings> {
      override fun createFromParcel(source: Parcel) = PhotoEditorSaveSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<PhotoEditorSaveSettings>(size)
    }
  }
}
