/*
 * Mutable record pairing a local id with a name and a value.
 */
package com.network.eight.database.entity

data class EightDirectoryType(
    var localId: Long = 0,
    var name: String = "",
    var value: String = ""
)
