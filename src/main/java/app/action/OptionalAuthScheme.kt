/*
 * Singleton auth scheme exposing a constant scheme id and a signer, both fixed object references.
 */
package app.action

import app.identity.IdentityProvider
import app.identity.IdentityProviderConfig

/**
 * Auth scheme for operations where authentication is optional.
 */
object OptionalAuthScheme : AuthScheme {
    override val schemeId: String
        get() = SCHEME_ID
    override val signer: Signer
        get() = SCHEME_TYPE

    /**
     * Ignores the given config and always returns the same provider object, typed to produce Unit
     * identities.
     */
    override fun createIdentityProvider(identityProviderConfig: IdentityProviderConfig): IdentityProvider<Unit> =
        NoIdentityProvider

    const val SCHEME_ID: String = "smithy.api#optionalAuth"
    private val SCHEME_TYPE: Signer = OptionalAuthSigner
}
