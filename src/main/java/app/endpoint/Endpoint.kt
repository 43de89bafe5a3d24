/*
 * Holds a parsed URL with optional headers and a bag of typed attributes, and defines value
 * equality over all three.
 */
package app.endpoint

import app.attributes.AttributeBag
import app.attributes.EmptyAttributes
import app.attributes.MultiValueMap
import app.attributes.OptionKey
import app.net.DecodingRules
import app.net.ParsedUrl
import app.support.Helpers
import app.urls.UrlFactory

public class Endpoint(
    public val uri: ParsedUrl,
    public val headers: MultiValueMap<String>?,
    public val attributes: AttributeBag
) {
    /**
     * Starts with no headers and empty attributes.
     */
    public constructor(uri: ParsedUrl) : this(uri, null, EmptyAttributes.INSTANCE)

    /**
     * Parses the string with the default decoding rules before delegating.
     */
    public constructor(uri: String) : this(
        UrlFactory.build(Helpers.newUrlBuilder(uri, DecodingRules.DEFAULT, "block"))
    )

    // Always throws; this constructor cannot create an instance.
    public constructor() : this(throw NullPointerException(), null, EmptyAttributes.INSTANCE)

    override fun equals(other: Any?): Boolean {
        if (other !is Endpoint) return false
        if (uri != other.uri) return false
        if (headers != other.headers) return false
        // Attribute bags of different sizes are unequal; otherwise, each key of this bag must give
        // an equal value from the other bag.
        if (attributes.keys().size != other.attributes.keys().size) return false
        val attrs: AttributeBag = this.attributes
        val iterator = attrs.keys().iterator()
        while (iterator.hasNext()) {
            val key: OptionKey<*> = iterator.next() as OptionKey<*>
            if (!attrs.contains(key) || attrs.getOrNull(key) != other.attributes.getOrNull(key)) return false
        }
        return true
    }

    /**
     * Combines uri, headers (0 when null) and attributes with factor 31.
     */
    override fun hashCode(): Int =
        (((this.uri.hashCode() * 31) + (headers?.hashCode() ?: 0)) * 31) +
            this.attributes.hashCode()

    public override fun toString(): String =
        "Endpoint(uri=${this.uri}, headers=${this.headers}, attributes=${this.attributes})"
}
