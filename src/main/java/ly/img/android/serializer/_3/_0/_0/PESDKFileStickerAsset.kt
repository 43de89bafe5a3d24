/*
 * Holds one sticker asset as a mutable model: a required identifier, an optional name, and
 * optional svg and raster asset data. equals, hashCode and toString all read these four fields,
 * and hashCode folds them in the same order that equals compares them.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileStickerAsset {
    /**
     * This field is lateinit with no default, so reading it before it is assigned throws
     * UninitializedPropertyAccessException, and so do equals, hashCode and toString.
     */
    lateinit var identifier: String
    var name: String? = null
    var svg: PESDKFileAssetData? = null
    var raster: PESDKFileAssetData? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check matches the exact runtime class rather than using an is-check, so an instance
        // of any subclass never equals this one.
        if (other?.javaClass != PESDKFileStickerAsset::class.java) return false
        other as PESDKFileStickerAsset
        if (identifier != other.identifier) return false
        if (name != other.name) return false
        if (svg != other.svg) return false
        if (raster != other.raster) return false
        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (svg?.hashCode() ?: 0)
        result = 31 * result + (raster?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PESDKFileStickerAsset(identifier='$identifier', name=$name, svg=$svg, raster=$raster)"
    }

}
