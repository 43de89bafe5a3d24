/*
 * Holds the settings of one sticker sprite as mutable fields that a caller fills in one by one.
 * These are an identifier, dimensions, position, flip flags, an optional tint, rotation, alpha,
 * adjustments, a time span, a background-removal flag and string metadata. equals and hashCode
 * read the same ten fields in the same order, and toString prints those ten.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileStickerSpriteOptions {
    /**
     * identifier, dimensions and position are lateinit. Reading any of them before assignment
     * throws UninitializedPropertyAccessException, which also breaks equals, hashCode and
     * toString.
     */
    lateinit var identifier: String
    lateinit var dimensions: PESDKFileDimensions
    lateinit var position: PESDKFileVector
    @Required
    var flipVertically: Boolean = false
    @Required
    var flipHorizontally: Boolean = false
    var tintColor: PESDKFileSuperColor? = null
    var tintMode: String? = null
    /**
     * rotation is non-null with a default of 0.0. In contrast, alpha, startTime and endTime stay
     * null until they are set.
     */
    var rotation: Double = 0.0
    var alpha: Float? = null
    var adjustments: PESDKFileAdjustments? = null
    var startTime: Double? = null
    var endTime: Double? = null
    var backgroundRemoval: Boolean = false
    var metadata: Map<String, String>? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileStickerSpriteOptions::class.java) return false

        other as PESDKFileStickerSpriteOptions

        if (identifier != other.identifier) return false
        if (dimensions != other.dimensions) return false
        if (position != other.position) return false
        if (flipVertically != other.flipVertically) return false
        if (flipHorizontally != other.flipHorizontally) return false
        if (tintColor != other.tintColor) return false
        if (tintMode != other.tintMode) return false
        if (rotation != other.rotation) return false
        if (alpha != other.alpha) return false
        if (adjustments != other.adjustments) return false

        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold: each field's hash is added to 31 times the running result,
        // a null field adds 0, and Int overflow wraps. For example, with identifier "a" (hash 97)
        // and a dimensions hash of 5, the first two steps give 31*97+5 = 3012.
        var result = identifier.hashCode()
        result = 31 * result + dimensions.hashCode()
        result = 31 * result + position.hashCode()
        // Boolean.hashCode returns 1231 for true and 1237 for false, so each flip flag always
        // changes the running hash.
        result = 31 * result + flipVertically.hashCode()
        result = 31 * result + flipHorizontally.hashCode()
        result = 31 * result + (tintColor?.hashCode() ?: 0)
        result = 31 * result + (tintMode?.hashCode() ?: 0)
        result = 31 * result + rotation.hashCode()
        result = 31 * result + (alpha?.hashCode() ?: 0)
        result = 31 * result + (adjustments?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PESDKFileStickerSpriteOptions(identifier='$identifier', dimensions=$dimensions, position=$position, flipVertically=$flipVertically, flipHorizontally=$flipHorizontally, tintColor=$tintColor, tintMode=$tintMode, rotation=$rotation, alpha=$alpha, adjustments=$adjustments)"
    }
}
