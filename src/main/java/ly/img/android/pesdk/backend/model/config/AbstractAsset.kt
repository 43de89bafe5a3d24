package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.AssetResolver
import zq.LegacyVersion

/**
 * Asset configuration are base class for any configuration that is like a Assets
 */
abstract class AbstractAsset : Parcelable {

    /**
     * The id is used for identification of a asset, since a id used the [getLegacyVersion], set the id without
     * any other information.
     *
     * @param id the id of the asset
     */
    constructor(id: String) {
        this.idWithoutVersion = id
    }

    /**
     * The id is used for identification of a asset, since a id used the [getLegacyVersion], set the id without
     * any other information.
     */
    val idWithoutVersion: String

    /**
     * When an asset is a child the variable holds its parent identification. When not it is null.
     */
    var parentId: String? = null

    /**
     * An asset is temporary if it was flagged with [flagAsTemporary].
     */
    var isTemporary = false
        /**
         * Only flagAsTemporary and the parcel constructor set this, and nothing clears it once
         * set.
         */
        private set

    /**
     * When an asset is temporary it is created by a AssetResolver. The resolver is able to
     * re-create this asset on demand.
     */
    var resolver: AssetResolver<*>? = null
        private set

    /**
     * Will return the name identifier of the configuration used for serialization and main identification purpose
     *
     * @return the id of the configuration
     */
    val id: String
        get() {
            // Example: idWithoutVersion "item" with legacy version 1.2.3 gives "item-v1_2_3".
            val legacyVersion = legacyVersion
            return if (legacyVersion != null) {
                "$idWithoutVersion-v${legacyVersion.major}_${legacyVersion.minor}_${legacyVersion.patch}"
            } else {
                idWithoutVersion
            }
        }


    /**
     * The legacy version that is appended to the id, or null if the id has no version.
     */
    open val legacyVersion: LegacyVersion?
        get() = null

    interface Holder {
        val index: Int
        val asset: AbstractAsset
    }

    /**
     * Equality needs the exact same class and the same idWithoutVersion. Legacy version, parentId
     * and temporary state are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as AbstractAsset

        return idWithoutVersion == that.idWithoutVersion
    }

    /**
     * Hashes the same field that equals compares.
     */
    override fun hashCode(): Int {
        return idWithoutVersion.hashCode()
    }

    /**
     * Returns the config class, that is responsible for this asset.
     */
    abstract val configType: Class<out AbstractAsset>

    /**
     * Mark this asset as temporary and provide a resolver that is able to resolve this asset on demand.
     *
     * @param resolver the resolver for this asset
     */
    @JvmOverloads
    fun flagAsTemporary(resolver: AssetResolver<*>? = null) {
        // An asset can be temporary with a null resolver.
        this.resolver = resolver
        isTemporary = true
    }

    /**
     * Reads in the order writeToParcel writes: parentId, id, temporary flag, resolver. A null id
     * in the parcel throws.
     */
    constructor(parcel: Parcel) {
        parentId = parcel.readString()
        idWithoutVersion = parcel.readString()!!
        // Any byte other than 1 reads as not temporary.
        isTemporary = parcel.readByte().toInt() == 1
        resolver = parcel.readParcelable<AssetResolver<*>?>(AssetResolver::class.java.classLoader!!)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(parentId)
        dest.writeString(idWithoutVersion)
        dest.writeByte((if (isTemporary) 1 else 0).toByte())
        dest.writeParcelable(resolver, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
