/*
 * Pairs an id with a phone number for a login request.
 */
package com.network.eight.model

data class UserLoginRequest(val id: String, val phone: String)
