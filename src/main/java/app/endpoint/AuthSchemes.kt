/*
 * Finds the first SigV4 scheme stored under an endpoint's authSchemes attribute.
 */
package app.endpoint

import app.attributes.OptionKey
import app.util.CollectionUtils2

public val AuthSchemesKey: OptionKey<List<AuthScheme>> = OptionKey("authSchemes")

/**
 * Yields null when that attribute is absent.
 */
public val Endpoint.sigV4: AuthScheme.SigV4?
    get() = this.attributes.getOrNull(AuthSchemesKey)?.filterIsInstance<AuthScheme.SigV4>()
        ?.let { CollectionUtils2.firstOrNull(it) as AuthScheme.SigV4? }
