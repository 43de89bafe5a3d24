/*
 * Mutable user record; every property has a default, so it can be built with no arguments.
 */
package com.network.eight.database.entity

data class IplUserEntity(
    var userId: String = "",
    var firstName: String = "",
    var lastName: String? = null,
    var avatar: String? = null,
    var selected: Boolean? = null,
    var localId: Int? = null,
    var answeredQuestions: Any? = null,
)
