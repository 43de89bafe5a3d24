/*
 * Resolves the endpoint for each SSO client call. Endpoint parameters start from the config
 * region, with dual-stack and FIPS off and no custom endpoint, and then any binding found in
 * operationBindings under the call's operation name may change them. A custom endpoint is used
 * unchanged. Otherwise a portal URL is built from the region and the matching partition's DNS
 * suffix. After that, a SigV4 auth scheme on the result, if there is one, is applied to the
 * request context. Parameter combinations the code does not allow throw EndpointProviderException
 * instead of falling back to another endpoint.
 */
package app.endpoint2

import app.attributes.getOrNull
import app.client.ClientOptions
import app.common.OutlineChecks
import app.endpoint.Endpoint
import app.endpoint.findSigV4
import app.endpoints.EndpointParametersBuilder
import app.net.UrlDecoding
import app.partitions.Partitions
import app.pipeline.EndpointResolver
import app.pipeline.ResolveEndpointRequest
import app.signing.AltRectangleClick
import app.sso.SsoClient
import app.urlbuilder.UrlBlocks
import app.urlfactory.UrlBuilders
import aws.smithy.kotlin.runtime.client.endpoints.EndpointProviderException

class EndpointResolverAdapter(private val config: SsoClient.Config) : EndpointResolver {

    override suspend fun resolve(request: ResolveEndpointRequest): Endpoint {
        val builder = EndpointParametersBuilder().apply {
            region = config.region
            useDualStack = false
            useFips = false
            endpoint = null
        }
        // If the context has no operation name, or no binding matches it, the builder keeps the
        // defaults set just above.
        val operation = getOrNull(request.context, ClientOptions.operationName) as String?
        val basket = operation?.let { operationBindings[it] }
        basket?.invoke(builder, request)
        val filterSpec = builder.endpoint
        val region = builder.region
        // The defaults are false, so these checks fail only if an operation binding has reset the
        // flag to null.
        val isDualStackEnabled = requireNotNull(builder.useDualStack) { "endpoint provider parameter #useDualStack is required" }
        val isFipsEnabled = requireNotNull(builder.useFips) { "endpoint provider parameter #useFips is required" }
        val promise = if (filterSpec != null) {
            // a custom endpoint is used as given and cannot be combined with FIPS or dual-stack
            if (true == isFipsEnabled) {
                throw EndpointProviderException("Invalid Configuration: FIPS and custom endpoint are not supported")
            } else if (true == isDualStackEnabled) {
                throw EndpointProviderException("Invalid Configuration: Dualstack and custom endpoint are not supported")
            } else {
                toEndpoint(filterSpec)
            }
        } else {
            // A null region, or one that Partitions.find cannot match, ends up as the same
            // "Missing Region" error.
            val defs = if (region != null) Partitions.find(region, defaultPartitions) else null
            if (defs == null) {
                throw EndpointProviderException("Invalid Configuration: Missing Region")
            }
            val hostname = defs.dualStackDnsSuffix
            val partitionHostname = defs.dnsSuffix
            val usesPartitionDomain = defs.supportsFips
            val diffsDualstack = defs.supportsDualStack
            if (true == isFipsEnabled && true == isDualStackEnabled) {
                if (true == usesPartitionDomain && true == diffsDualstack) {
                    toEndpoint("https://portal.sso-fips." + region + "." + hostname)
                } else {
                    throw EndpointProviderException("FIPS and DualStack are enabled, but this partition does not support one or both")
                }
            } else if (true == isFipsEnabled) {
                if (true == usesPartitionDomain) {
                    toEndpoint("https://portal.sso-fips." + region + "." + partitionHostname)
                } else {
                    throw EndpointProviderException("FIPS is enabled but this partition does not support FIPS")
                }
            } else if (true == isDualStackEnabled) {
                if (true == diffsDualstack) {
                    toEndpoint("https://portal.sso." + region + "." + hostname)
                } else {
                    throw EndpointProviderException("DualStack is enabled but this partition does not support DualStack")
                }
            } else {
                toEndpoint("https://portal.sso." + region + "." + partitionHostname)
            }
        }
        // The scheme is looked up on the endpoint that was just built, whichever branch built it,
        // so custom endpoints get the same context update.
        val scheme = findSigV4(promise)
        if (scheme != null) {
            AltRectangleClick.apply(scheme, request.context)
        }
        return promise
    }

    /**
     * The URL is parsed with the default decoding behaviour, checked first, and then rebuilt into
     * the Endpoint's URL.
     */
    private fun toEndpoint(url: String): Endpoint {
        val decoding = OutlineChecks.checked(UrlDecoding.DEFAULT, url, "url", "decodingBehavior")
        return Endpoint(UrlBuilders.build(UrlBlocks.parse(url, decoding, "block")))
    }
}
