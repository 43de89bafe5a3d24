/*
 * Holds station update fields: name and banner default to empty strings, while description and
 * tags default to null.
 */
package com.network.eight.model

data class StationUpdateRequest(var name: String = "",
                                var description: String? = null,
                                var tags: ArrayList<String>? = null,
                                var banner : String? = "") {

    /**
     * Prints all four fields in the same form a data class generates.
     */
    override fun toString(): String {
        return "StationUpdateRequest(name=$name, description=$description, tags=$tags, banner=$banner)"
    }
}
