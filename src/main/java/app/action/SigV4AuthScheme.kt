/*
 * Builds a SigV4 auth scheme. The constructor puts the signer and service name into a
 * FirebaseBundleLogger config and creates the client once. Identity lookup asks the given provider
 * config for the provider registered under the fixed scheme id.
 */
package app.action

import identity.IdentityProviderConfig
import identity.IdentityResult
import signing.AwsSigner

class SigV4AuthScheme(awsSigner: AwsSigner, serviceName: String) : UserEntityHost {
    @JvmField
    val client: FirebaseBundleLogger

    @JvmField
    val schemeId: String

    init {
        val config = FirebaseBundleLogger.Config().apply {
            this.awsSigner = awsSigner
            this.serviceName = serviceName
        }
        this.schemeId = "aws.auth#sigv4"
        this.client = FirebaseBundleLogger(config)
    }

    override fun getClient(): AltRectangleClick = client

    /**
     * The lookup is keyed only by schemeId, so a provider config without an aws.auth#sigv4 entry
     * decides the result itself.
     */
    override fun resolveIdentity(identityProviderConfig: IdentityProviderConfig): IdentityResult =
        identityProviderConfig.identityProvider(schemeId)

    override fun getSchemeId(): String = schemeId
}
