/*
 * Serialized form of an entries list: it keeps only the enum class, taken from the array's runtime
 * component type.
 */
package app.enums

import java.io.Serializable

class EnumEntriesSerialized<E : Enum<E>>(
        entries: Array<out E>
) : Serializable {

    val enumClass: Class<E> = entries.javaClass.componentType as Class<E>

    private companion object {
        private const val serialVersionUID: Long = 0
    }

    // Restores the entries list from the enum's constants.
    private fun readResolve(): Any {
        return enumEntries(enumClass.enumConstants)
    }
}
