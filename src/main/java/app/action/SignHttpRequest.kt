/*
 * Holds an HTTP request together with the identity and signing attributes used to sign it.
 */
package app.action

import attributes.SigningAttributes
import http.HttpRequest
import identity.Identity

data class SignHttpRequest(
    val httpRequest: HttpRequest,
    val identity: Identity,
    val signingAttributes: SigningAttributes
)
