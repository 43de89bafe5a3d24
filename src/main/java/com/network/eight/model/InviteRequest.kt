/*
 * Bundles invitee strings, names, id, banner and privacy flag; no field has a default.
 */
package com.network.eight.model

import java.util.ArrayList

data class InviteRequest(
    val invitee: ArrayList<String>,
    val name: String,
    val firstName: String,
    val id: String,
    val banner: String,
    val isPrivate: Boolean
)
