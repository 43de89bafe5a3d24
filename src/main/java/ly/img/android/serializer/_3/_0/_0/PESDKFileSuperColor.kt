/*
 * Pairs a required rgba color with an optional srgba color. It can be built from an
 * IMGLYJsonColor, from a packed Int handed on to IMGLYJsonColor, or with no arguments, which uses
 * IMGLYJsonColor().
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.IMGLYJsonColor
import ly.img.android.serializer._3.type.Required

class PESDKFileSuperColor(
    @Required
    var rgba: IMGLYJsonColor = IMGLYJsonColor()
){
    constructor(rgba: Int)
     : this(IMGLYJsonColor(rgba))
    var srgba: IMGLYJsonColor? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileSuperColor::class.java) return false

        other as PESDKFileSuperColor

        if (rgba != other.rgba) return false
        if (srgba != other.srgba) return false

        return true
    }

    override fun hashCode(): Int {
        // A null srgba adds 0, so a color with only rgba set hashes to exactly 31 times rgba's
        // hash.
        var result = rgba.hashCode()
        result = 31 * result + (srgba?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PESDKFileSuperColor(rgba=$rgba, srgba=$srgba)"
    }

}
