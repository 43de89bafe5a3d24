/*
 * Builds the form fields for exchanging an authorization code for a Truecaller access token.
 */
package com.network.eight.model

import com.google.gson.annotations.SerializedName

data class TrueCallerTokenRequest(
    @SerializedName("client_id") val clientId: String = "",
    val code: String,
    @SerializedName("code_verifier") val codeVerifier: String
) {
    /**
     * Returns an insertion-ordered map with grant_type fixed to authorization_code, followed by
     * the client id, the code and the PKCE verifier.
     */
    fun getDataAsMap(): Map<String, String> {
        val data = linkedMapOf(
            "grant_type" to "authorization_code",
            "client_id" to clientId,
            "code" to code,
            "code_verifier" to codeVerifier
        )
        return data
    }
}
