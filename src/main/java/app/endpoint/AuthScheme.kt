/*
 * Models the authentication scheme attached to an endpoint, with SigV4 as the only variant given.
 * Its signing name and double-encoding flag are fixed, so two instances differ only by region.
 */
package app.endpoint

/**
 * An authentication scheme
 */
public sealed class AuthScheme {
    public class SigV4(public val signingRegion: String?) : AuthScheme() {
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is app.endpoint.AuthScheme.SigV4) return false
            if (signingName != other.signingName) return false
            if (disableDoubleEncoding != other.disableDoubleEncoding) return false
            if (signingRegion != other.signingRegion) return false
            return true
        }

        /**
         * Mixes the three properties with factor 31, counting a null name or region as 0, which
         * matches the fields compared in equals.
         */
        public override fun hashCode(): Int =
            (
                (signingName?.hashCode() ?: 0) * 31 +
                    (if (disableDoubleEncoding) 1 else 0)
                ) * 31 +
                (signingRegion?.hashCode() ?: 0)

        public override fun toString(): String =
            "SigV4(signingName=${this.signingName}, disableDoubleEncoding=${this.disableDoubleEncoding}, signingRegion=${this.signingRegion})"

        public val signingName: String? = "sts"

        /**
         * Skip the second round of URI encoding when signing. Always false.
         */
        public val disableDoubleEncoding: Boolean = false
    }
}
