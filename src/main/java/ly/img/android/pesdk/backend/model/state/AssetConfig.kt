/*
 * Keeps a registry of editor assets, grouped into one ConfigMap per asset class, plus resolvers
 * keyed by string id. Both maps are ImglySettings values that cannot be reverted. Callers add
 * assets with addAssets, or take a map from getConfigMap, and look assets up again with findAsset
 * or requireAsset. The crop aspect map is preset, so crop lookups work before anything is added.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.AssetResolver
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.linker.ConfigMap
import kotlin.reflect.KClass

open class AssetConfig : ImglySettings {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> =
            object : Parcelable.Creator<AssetConfig> {
                override fun createFromParcel(source: Parcel): AssetConfig {
                    return AssetConfig(source)
                }

                override fun newArray(size: Int): Array<AssetConfig?> {
                    return arrayOfNulls(size)
                }
            }
    }

    // Asset maps by asset type, preset with the default crop aspects.
    private val assetMaps: HashMap<Class<*>, ConfigMap<*>> by ImglySettings.SettingValue(
        HashMap<Class<*>, ConfigMap<*>>().apply {

            // Crop aspects are preset: free crop first, then fixed ratios in landscape and
            // portrait pairs such as 16:9 and 9:16.
            val cropMap = ConfigMap(CropAspectAsset::class.java)

            cropMap.add(CropAspectAsset.FREE_CROP)
            cropMap.add(CropAspectAsset(1, 1, "imgly_crop_1_1"))
            cropMap.add(CropAspectAsset(16, 9, "imgly_crop_16_9"))
            cropMap.add(CropAspectAsset(9, 16, "imgly_crop_9_16"))
            cropMap.add(CropAspectAsset(4, 3, "imgly_crop_4_3"))
            cropMap.add(CropAspectAsset(3, 4, "imgly_crop_3_4"))
            cropMap.add(CropAspectAsset(3, 2, "imgly_crop_3_2"))
            cropMap.add(CropAspectAsset(2, 3, "imgly_crop_2_3"))

            put(CropAspectAsset::class.java, cropMap)
        },
        HashMap::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Resolvers are stored by string id and read only through resolveAsset.
     */
    private val resolver: HashMap<String, AssetResolver<*>> by ImglySettings.SettingValue(
        HashMap<String, AssetResolver<*>>(),
        HashMap::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Returning false marks this whole registry as non-revertible, on top of the NONE strategy on
     * each field.
     */
    override fun isRevertible(): Boolean {
        return false
    }

    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractAsset> getConfigMap(type: Class<T>): ConfigMap<T> {
        // getOrPut creates and stores an empty map the first time a type is asked for, so later
        // calls and findAsset see the same instance.
        return assetMaps.getOrPut(type) { ConfigMap(type) } as ConfigMap<T>
    }

    fun getConfigMapByKind(type: KClass<out AbstractAsset>): ConfigMap<*> {
        return getConfigMap(type.java)
    }

    @Suppress("UNCHECKED_CAST")
    fun addAssets(vararg configs: AbstractAsset) {
        // Caches the map of the previous asset so that a run of assets of the same type needs only
        // one lookup; for types A, A, B, A this means three calls to getConfigMap.
        var queueKindMap: ConfigMap<AbstractAsset>? = null
        for (config in configs) {
            val kind = config.configType
            if (queueKindMap == null || kind != queueKindMap.assetType) {
                queueKindMap = getConfigMap(
                    kind) as ConfigMap<AbstractAsset>
            }
            queueKindMap.add(config)
        }
    }

    fun resolveAsset(id: String, data: Map<String, String>): AssetResolver<*>? {
        // Returns null when no resolver is registered under id, otherwise whatever that resolver's
        // resolve() gives.
        return resolver[id]?.resolve()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractAsset> findAsset(type: Class<T>, id: String?): T? {
        // Reads assetMaps directly instead of calling getConfigMap, so a type with no map gives
        // null and no empty map is created.
        val priorityMap = assetMaps[type] as ConfigMap<T>?
        return priorityMap?.findById(id)
    }

    fun <T : AbstractAsset> requireAsset(type: Class<T>, id: String): T {
        // Turns a missing asset, whether its map or its id is absent, into a RuntimeException that
        // names both the id and the type.
        return findAsset(type, id)
            ?: throw RuntimeException(
                "No asset found with ID \"" + id + "\" and type \"" + type + "\"")
    }

}
