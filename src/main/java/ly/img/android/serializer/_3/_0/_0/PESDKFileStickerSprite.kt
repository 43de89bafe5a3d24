/*
 * Models a sprite of the sticker kind, whose settings are carried by an optional options object.
 * Equality and hashing compare only type and options. The exact-class check keeps it unequal to
 * any other PESDKFileSprite subclass, even one that has the same type string.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileStickerSprite : PESDKFileSprite() {
    @Required
    override var type: String = "sticker"
    var options: PESDKFileStickerSpriteOptions? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileStickerSprite::class.java) return false
        other as PESDKFileStickerSprite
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
        return "PESDKFileStickerSprite(type='$type', options=$options)"
    }

}
