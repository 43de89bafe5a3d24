/*
 * Holds an email to check, and guestId is optional and can be reassigned after construction.
 */
package com.network.eight.model

data class CheckUserEmailExist(val email: String, var guestId: String? = null)
