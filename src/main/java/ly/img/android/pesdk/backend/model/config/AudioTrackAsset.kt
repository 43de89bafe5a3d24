package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.UUID

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.AssetResolver

@Keep
class AudioTrackAsset : AbstractAsset {
  override val configType = AudioTrackAsset::class.java

  /**
   * Creates an [AudioTrackAsset].
   *
   * @param id The id of this asset to identify the asset.
   * @param audioSource The [AudioSource] that can be decoded to an audio track.
   * @param title The title of the track.
   * @param artist The artist of the track.
   * @param durationInSeconds The duration of the track in seconds.
   * @param cover The track cover [ImageSource]
   */
  @JvmOverloads
  constructor(
      id: String,
      audioSource: AudioSource,
      title: String? = null,
      artist: String? = null,
      durationInSeconds: Int = -1,
      cover: ImageSource? = null
  ) : super(id) {
    this.audioSource = audioSource
    this.title = title
    this.artist = artist
    this.durationInSeconds = durationInSeconds
    this.cover = cover
  }

  /**
   * Creates an [AudioTrackAsset] with a generated id.
   *
   * @param audioSource The [AudioSource] that can be decoded to an audio track.
   * @param title The title of the track.
   * @param artist The artist of the track.
   * @param durationInSeconds The duration of the track in seconds.
   * @param cover The track cover [ImageSource]
   */
  @JvmOverloads
  constructor(
      audioSource: AudioSource,
      title: String? = null,
      artist: String? = null,
      durationInSeconds: Int = -1,
      cover: ImageSource? = null
  ) : this(
      "imgly_audio_unknown_${UUID.randomUUID()}",
      audioSource,
      title,
      artist,
      durationInSeconds,
      cover
  )

  constructor(parcel: Parcel) : super(parcel) {
    // Fields are read in the exact order writeToParcel writes them; audioSource must not be null.
    audioSource = parcel.readParcelable<AudioSource>(AudioSource::class.java.classLoader)!!
    title = parcel.readString()
    artist = parcel.readString()
    durationInSeconds = parcel.readInt()
    cover = parcel.readParcelable<ImageSource>(ImageSource::class.java.classLoader)
  }

  /**
   * The [AudioSource] of the [AudioTrackAsset]
   */
  val audioSource: AudioSource

  /**
   * The title of the [AudioTrackAsset]
   */
  var title: String? = null

  /**
   * The artist of the [AudioTrackAsset]
   */
  var artist: String? = null

  /**
   * The duration of the [AudioTrackAsset] in seconds
   */
  @JvmField
  internal var durationInSeconds = -1

  /**
   * The thumbnail of the [AudioTrackAsset]
   */
  @JvmField
  internal var cover: ImageSource? = null

  /**
   * Fetches the duration of the [AudioTrackAsset] in seconds
   */
  fun fetchDuration(): Int {
    // Zero or negative values count as unknown, so only a positive duration is returned directly.
    var duration: Int? = durationInSeconds
    if (duration != null && duration > 0) {
      return duration
    }

    // Duration lookup uses the artists flag, not a flag of its own.
    return if (FETCH_ARTISTS_FROM_METADATA) {
      // A missing format info gives -1; that -1 is stored too, so a later call with the flag set
      // reads the format info again.
      val durationFromSources = audioSource.fetchFormatInfo()?.durationInSeconds ?: -1
      duration = durationFromSources
      ::durationInSeconds.set(durationFromSources)
      duration
    } else {
      -1
    }
  }

  /**
   * Fetches the artist of the [AudioTrackAsset]
   */
  fun fetchArtist(): String {
    // A null metadata artist is stored as null, so every call reads the metadata again until one
    // is found; callers get "" instead of null.
    return artist ?: if (FETCH_ARTISTS_FROM_METADATA) {
      val baseArtist = audioSource.fetchMetadata().artist
      ::artist.set(baseArtist)
      baseArtist ?: ""
    } else {
      ""
    }
  }

  /**
   * Fetches the title of the [AudioTrackAsset]
   */
  fun fetchTitle(): String {
    // Same rule as fetchArtist: a null metadata title stays null and is looked up again on the
    // next call.
    return title ?: if (FETCH_ARTISTS_FROM_METADATA) {
      val baseTitle = audioSource.fetchMetadata().title
      ::title.set(baseTitle)
      baseTitle ?: ""
    } else {
      ""
    }
  }

  /**
   * Fetches the cover of the [AudioTrackAsset] as [Bitmap]
   */
  fun fetchCover(): Bitmap? {
    return fetchCoverImageSource()?.bitmap
  }

  /**
   * Fetches the cover of the [AudioTrackAsset] as [ImageSource]
   */
  fun fetchCoverImageSource(): ImageSource? {
    // Only an explicitly set or previously found cover skips the metadata lookup; a null result is
    // stored and looked up again.
    return cover ?: if (FETCH_THUMBNAIL_FROM_METADATA) {
      val tempCover = audioSource.fetchMetadata().cover
      val coverSource: ImageSource? = if (tempCover != null) {
        // The metadata cover only decides whether a cover exists; the returned ImageSource is
        // built from the audio source itself.
        ImageSource.create(audioSource)
      } else {
        null
      }
      this::cover.set(coverSource)
      coverSource
    } else {
      null
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // Order must match the Parcel constructor: audioSource, title, artist, duration, cover.
    dest.writeParcelable(audioSource, flags)
    dest.writeString(title)
    dest.writeString(artist)
    dest.writeInt(durationInSeconds)
    dest.writeParcelable(cover, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AudioTrackAsset> =
      object : Parcelable.Creator<AudioTrackAsset> {

        override fun createFromParcel(parcel: Parcel): AudioTrackAsset = AudioTrackAsset(parcel)
        override fun newArray(size: Int): Array<AudioTrackAsset?> = arrayOfNulls(size)

      }

    /**
     * Defines if the [AudioTrackAsset] tries to fetch thumbnails from the assets metadata.
     */
    @JvmField
    var FETCH_THUMBNAIL_FROM_METADATA = true

    /**
     * Defines if the [AudioTrackAsset] tries to fetch artists, titles and durations from the assets metadata.
     */
    @JvmField
    var FETCH_ARTISTS_FROM_METADATA = true

    /**
     * Creates a new temporarily [AudioTrackAsset] based on the given parameters
     */
    @JvmStatic
    fun createTemporaryAsset(
        resolver: AssetResolver<AudioTrackAsset>?,
        id: String,
        audioSource: AudioSource,
        title: String? = null,
        artist: String? = null,
        durationInSeconds: Int = -1,
        cover: ImageSource? = null
    ): AudioTrackAsset {
      return AudioTrackAsset(id, audioSource, title, artist, durationInSeconds, cover)
        .also { it.flagAsTemporary(resolver) }
    }

    @JvmStatic
    fun createTemporaryAsset(
        resolver: AssetResolver<AudioTrackAsset>?,
        audioSource: AudioSource,
        title: String? = null,
        artist: String? = null,
        durationInSeconds: Int = -1,
        cover: ImageSource? = null
    ): AudioTrackAsset {
      // Each call gets a fresh random id, so two temporary assets for the same source never share
      // an id.
      return createTemporaryAsset(
          resolver,
          "imgly_audio_unknown_${UUID.randomUUID()}",
          audioSource,
          title,
          artist,
          durationInSeconds,
          cover
      )
    }
  }
}
