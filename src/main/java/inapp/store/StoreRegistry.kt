/*
 * Groups the four in-app stores in mutable slots that start as null.
 */
package inapp.store

data class StoreRegistry(
    var inAppStore: InAppStore? = null,
    var impressionStore: ImpressionStore? = null,
    var legacyInAppStore: LegacyInAppStore? = null,
    var inAppAssetsStore: InAppAssetsStore? = null
)
