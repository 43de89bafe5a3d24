package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import app.AppContext;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.linker.ConfigMap;

/**
 * <p>
 * {@link AbstractIdItem} is used by every item who wants to resolve an asset by its id.
 */
public abstract class AbstractIdItem extends AbstractItem {

  /**
   * Identity of the item: equals, hashCode and getAsset all use only this id, so items with the
   * same id and class compare equal whatever their title or thumbnail.
   */
  @NonNull
  public final String itemId;

  /**
   * Constructor for items whose title comes from a string resource and that have no thumbnail.
   */
  public AbstractIdItem(String itemId, int titleId) {
    // The title is resolved from the string resource once, at construction, so AppContext must be
    // initialised first. This item has no thumbnail.
    this(itemId, AppContext.getContext().getString(titleId), null);
  }

  /**
   * Constructor for items whose title comes from a string resource.
   */
  public AbstractIdItem(int titleId, String itemId, ImageSource imageSource) {
    this(itemId, AppContext.getContext().getString(titleId), imageSource);
  }

  public AbstractIdItem(String itemId, String title, ImageSource imageSource) {
    super(title, imageSource);
    this.itemId = itemId;
  }

  /**
   * Default.
   *
   * @param in the parcel you want to read
   */
  public AbstractIdItem(Parcel in) {
    super(in);
    // Read after the parent's fields, matching the order writeToParcel writes them. Changing one
    // order without the other shifts every field.
    itemId = in.readString();
  }

  /** Not supported, always throws. */
  public AbstractIdItem() {
    throw new NullPointerException();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(itemId);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact class is compared, so items of different subclasses never compare equal, even when
    // their ids match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    AbstractIdItem that = (AbstractIdItem) o;

    return getItemId().equals(that.getItemId());

  }

  @Override
  public int hashCode() {
    return getItemId().hashCode();
  }

  /**
   * use this to resolve the asset {@link T } by its item id
   *
   * @param assetList List to resolve the asset
   * @param <T>       Asset type {@link T } which will be returned
   * @return Asset resolve by itemId or null
   */
  @SuppressWarnings({"TypeParameterHidesVisibleType"})
  public <T extends AbstractAsset> T getAsset(final ConfigMap<T> assetList) {
    // The lookup depends only on the id, so equal items always resolve to the same asset.
    return assetList.l(getItemId());
  }

  /**
   * @return the id of this item
   */
  @NonNull
  public String getItemId() {
    return itemId;
  }
}
