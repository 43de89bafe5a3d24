/*
 * Holds the settings of one text-design sprite as mutable fields: text, an inverted flag, width,
 * seed, identifier, color, position, rotation, optional padding, flip flags and a time span.
 * equals and hashCode read the same eleven fields in the same order, and toString prints those
 * eleven. Four fields are lateinit, so these methods throw until text, identifier, color and
 * position are all assigned.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileTextDesignSpriteOptions {
    /**
     * text has no default. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var text: String
    @Required
    var inverted: Boolean = false
    @Required
    var width: Double = 0.1
    @Required
    var seed: Long = 0
    lateinit var identifier: String
    lateinit var color: PESDKFileSuperColor
    lateinit var position: PESDKFileVector
    var rotation: Double = 0.0
    /**
     * padding is the only nullable field that equals and hashCode read, which is why it alone is
     * folded with ?: 0.
     */
    var padding: Double? = null
    @Required
    var flipHorizontally: Boolean = false
    @Required
    var flipVertically: Boolean = false
    var startTime: Double? = null
    var endTime: Double? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileTextDesignSpriteOptions::class.java) return false
        other as PESDKFileTextDesignSpriteOptions
        if (text != other.text) return false
        if (inverted != other.inverted) return false
        if (width != other.width) return false
        if (seed != other.seed) return false
        if (identifier != other.identifier) return false
        if (color != other.color) return false
        if (position != other.position) return false
        if (rotation != other.rotation) return false
        if (padding != other.padding) return false
        if (flipHorizontally != other.flipHorizontally) return false
        if (flipVertically != other.flipVertically) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next field's hash, with Int
        // overflow wrapping. For example, text "a" (hash 97) and inverted false (hash 1237) give
        // 31*97+1237 = 4244 after two steps.
        var result = text.hashCode()
        result = 31 * result + inverted.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + seed.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + (padding?.hashCode() ?: 0)
        result = 31 * result + flipHorizontally.hashCode()
        result = 31 * result + flipVertically.hashCode()
        return result
    }

    override fun toString(): String {
        return "PESDKFileTextDesignSpriteOptions(text='$text', inverted=$inverted, width=$width, seed=$seed, identifier='$identifier', color=$color, position=$position, rotation=$rotation, padding=$padding, flipHorizontally=$flipHorizontally, flipVertically=$flipVertically)"
    }

}
