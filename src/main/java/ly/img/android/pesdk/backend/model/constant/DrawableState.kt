/*
 * Wraps an int array of drawable state ids so it can be sent through a Parcel, and builds a shared
 * lookup from Android "state_" attribute names to their ids. The array is written with
 * writeIntArray and read back with createIntArray in the same layout, and CREATOR rebuilds
 * instances from it.
 */
package ly.img.android.pesdk.backend.model.constant

import android.R
import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class DrawableState : Parcelable {

    val states: IntArray

    constructor(vararg array: Int) {
        this.states = array
    }

    /**
     * Unboxes the Integer array into a primitive IntArray so every constructor stores the same
     * array type.
     */
    constructor(array: Array<Int>) {
        this.states = array.toIntArray()
    }

    constructor(parcel: Parcel) {
        // createIntArray returns null if a null array was written, and the !! turns that case into
        // an exception.
        this.states = parcel.createIntArray()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(this.states)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        // Ids of all Android "state_" attributes, keyed by attribute name.
        @JvmField
        val stateIds: HashMap<String, Int>

        @JvmField
        val CREATOR: Parcelable.Creator<DrawableState> = object : Parcelable.Creator<DrawableState> {
            override fun createFromParcel(source: Parcel): DrawableState {
                return DrawableState(source)
            }

            override fun newArray(size: Int): Array<DrawableState?> {
                return arrayOfNulls(size)
            }
        }

        init {
            val map = HashMap<String, Int>()
            // Reflection over android.R.attr runs once, when the companion object is first
            // initialized.
            val fields = R.attr::class.java.fields
            for (field in fields) {
                val name = field.name
                if (name.startsWith("state_")) {
                    // getInt(null) reads a static field, so no instance of R.attr is needed.
                    val fieldValue = field.getInt(null)
                    map[name] = fieldValue
                }
            }
            stateIds = map
        }
    }


}
