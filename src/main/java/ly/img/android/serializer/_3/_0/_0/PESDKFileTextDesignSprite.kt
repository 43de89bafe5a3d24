/*
 * Models a sprite of the text-design kind. Equality and hashing compare only type and options. The
 * exact-class check keeps it unequal to any other PESDKFileSprite subclass that shares the same
 * type string.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileTextDesignSprite : PESDKFileSprite() {
    @Required
    override var type: String = "textdesign"
    @Required
    var options: PESDKFileTextDesignSpriteOptions? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileTextDesignSprite::class.java) return false
        other as PESDKFileTextDesignSprite
        if (type != other.type) return false
        if (options != other.options) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PESDKFileTextDesignSprite(type='$type', options=$options)"
    }
}
