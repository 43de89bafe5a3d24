package ly.img.android.pesdk.backend.model.config

import android.graphics.Typeface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import java.io.File
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import app.AppContext

import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TypefaceLoader
import ly.img.android.pesdk.utils.UriHelper

open class FontAsset : AbstractAsset {

  /**
   * Creates a [FontAsset].
   *
   * @param id the id of the font to identify the font.
   * @param assetPath The path to the font asset relative to the assets folder.
   */
  constructor(
      id: String,
      assetPath: String?
  ) : super(id) {
    this.assetPath = assetPath
  }

  constructor(parcel: Parcel) : super(parcel) {
    assetPath = parcel.readString()
    // Reads follow writeToParcel order: assetPath, cachedFile, sourceUri, external, offset, scale.
    cachedFile = parcel.readSerializable() as File?
    sourceUri = parcel.readParcelable(Uri::class.java.classLoader)
    external = parcel.readByte() != 0.toByte()
    offset = parcel.readFloat()
    scale = parcel.readFloat()
  }

  /**
   * Marks the asset as external. The default is false.
   */
  var external = false

  /**
   * The path to the font file relative to the APK assets folder.
   */
  val assetPath: String?

  private var offset = 0f
  private var scale = 1f
  private val lock = ReentrantLock()
  private var sourceUri: Uri? = null
  private var cachedFile: File? = null

  private fun isLocalFile(): Boolean {
    lock.withLock {
      val uri = sourceUri
      // No source Uri, or a file: Uri, counts as local and needs no copying.
      return uri == null || uri.scheme == "file"
    }
  }

  final override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeString(assetPath)
    lock.withLock {
      dest.writeSerializable(cachedFile)
      dest.writeParcelable(sourceUri, flags)
    }
    dest.writeByte(if (external) 1 else 0)
    dest.writeFloat(offset)
    dest.writeFloat(scale)
  }

  final override fun describeContents(): Int {
    return 0
  }

  final override val configType: Class<out AbstractAsset>
    get() = FontAsset::class.java

  open fun getTypeface(): Typeface {
    return if (!isLocalFile()) {
      // Copying a remote Uri must not block the UI thread, so it is queued on a worker and the
      // default typeface is returned until the copy exists.
      if (ThreadUtils.thisIsUiThread()) {
        Log.e("ImgLySdk", "Please call FontAsset cacheExternalAsset() before you use " +
            "external asset in main thread.")
        // The task name includes this instance's identity hash, so each asset gets its own task
        // name.
        ThreadUtils.getWorker().addTask(object : ThreadUtils.WorkerTask("font_loader" +
            System.identityHashCode(this)) {
          override fun run() {
            Log.e("ImgLySdk", "Preload FontAsset")
            cacheExternalAsset2()
          }
        })
        Typeface.DEFAULT
      } else {
        cacheExternalAsset2()
        getLocalTypeface()
      }
    } else {
      val tempSourceUri = sourceUri
      // A file: Uri is used in place as the cached file; sourceUri is left set.
      if (tempSourceUri != null && "file" == tempSourceUri.scheme) {
        tempSourceUri.path?.let {
          cachedFile = File(it)
        }
      }
      getLocalTypeface()
    }
  }

  /**
   * Copies the content of the source Uri into a temporary file if it is not a local file.
   * This can be called on a background thread.
   *
   * @return true if the source Uri had to be cached.
   */
  fun cacheExternalAsset2(): Boolean {
    if (sourceUri != null && !isLocalFile()) {

      // Threads will pile up here, after that all other Threads will directly use the cache file
      lock.withLock {
        val uri = sourceUri
        if (uri != null) {
          val file = File.createTempFile("uriCache", ".tmp")
          UriHelper.writeUriToFile(file, uri)
          cachedFile = file
          sourceUri = null
        }
      }

      // Returns true even when another thread made the copy.
      return true
    }
    return false
  }

  private fun getLocalTypeface(): Typeface {
    val tempCachedFile = cachedFile
    // assetPath wins over cachedFile when both are set.
    val typeface: Typeface? = if (assetPath != null) {
      // The typeface cache is keyed by the full asset path, so assets sharing a file name in
      // different folders get their own entries.
      val name = assetPath
      TypefaceLoader.typefaceCache.get(name) ?: Typeface.createFromAsset(
          AppContext.getContext().assets, assetPath
      ).also {
        TypefaceLoader.typefaceCache.put(name, it)
      }
    } else if (tempCachedFile != null) {
      val name = tempCachedFile.name
      // A file that cannot be read as a font falls through to Typeface.DEFAULT.
      try {
        TypefaceLoader.typefaceCache.get(name) ?: Typeface.createFromFile(tempCachedFile).also {
          TypefaceLoader.typefaceCache.put(name, it)
        }
      } catch (e: Exception) {
        null
      }
    } else {
      null
    }
    return typeface ?: Typeface.DEFAULT.also {
      Log.e("IMGLY", "Font loading error for asset with id: $id")
    }
  }

  companion object {
    /**
     * The font that represents the default font on this device.
     */
    @JvmField
    val defaultFont: FontAsset = object : FontAsset("DEFAULT", "") {
      // Always returns the device default; the asset path passed to the constructor is never
      // loaded.
      override fun getTypeface(): Typeface {
        return Typeface.DEFAULT
      }
    }

    @JvmField
    val CREATOR: Parcelable.Creator<FontAsset> =
      object : Parcelable.Creator<FontAsset> {

        override fun createFromParcel(parcel: Parcel): FontAsset = FontAsset(parcel)
        override fun newArray(size: Int): Array<FontAsset?> = arrayOfNulls(size)
      }

    @JvmField
    var defaultAssetPath: String? = null
  }
}
