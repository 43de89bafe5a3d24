/*
 * A mutable user record where only userId and firstName are non-null; answeredQuestions is typed
 * Any?.
 */
package com.network.eight.model

data class IplUserModel(
    var userId: String = "",
    var firstName: String = "",
    var lastName: String? = null,
    var avatar: String? = null,
    var selected : Boolean? = null,
    var localId: Int? = null,
    var answeredQuestions: Any? = null
)
