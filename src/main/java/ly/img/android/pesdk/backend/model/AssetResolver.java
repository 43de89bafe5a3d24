/*
 * Contract for a parcelable object that exposes a string map and an asset id, yields an asset, and
 * resolves to a resolver.
 */
package ly.img.android.pesdk.backend.model;

import android.os.Parcelable;

import java.util.Map;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;

import org.jetbrains.annotations.NotNull;

public interface AssetResolver<T extends AbstractAsset> extends Parcelable {

    @NotNull
    Map<String, String> getData();

    @NotNull
    String getAssetId();

    AbstractAsset getAsset();

    @NotNull
    AssetResolver resolve();
}
