/*
 * A crop-ratio list item identified by an asset id and shown with the crop layout and
 * CropViewHolder. An item built without a title gets one from resolveTitle, which looks up the
 * matching crop aspect asset and caches the result.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.linker.ConfigMap;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.CropViewHolder;

public class CropAspectItem extends AbstractIdItem {
  public static final Parcelable.Creator<CropAspectItem> CREATOR = new Parcelable.Creator<CropAspectItem>() {
    @Override
    public CropAspectItem createFromParcel(Parcel in) {
      return new CropAspectItem(in);
    }

    @Override
    public CropAspectItem[] newArray(int size) {
      return new CropAspectItem[size];
    }
  };

  @Override
  public boolean g() {
    // Returns false only for CropResetItem and its subclasses, and true for every other crop item.
    return !(this instanceof CropResetItem);
  }

  public CropAspectItem() {
    super("imgly_crop_free", R.string.pesdk_transform_button_freeCrop);
  }

  public String resolveTitle(final ConfigMap<CropAspectAsset> aspectList) {
    // Only a missing title triggers the lookup, and the result is stored in title, so later calls
    // skip it. If no asset matches the id, title stays null and null is returned.
    if (getTitle() == null) {
      CropAspectAsset asset = getAsset(aspectList);
      if (asset != null) {
        title = asset.b + " : " + asset.c;
      }
    }
    return title;
  }

  public CropAspectItem(int index) {
    // Builds the square-crop item, with id imgly_crop_1_1, its string-resource title and no
    // thumbnail.
    super("imgly_crop_1_1", R.string.pesdk_transform_button_squareCrop);
  }

  public CropAspectItem(int titleId, String itemId, ImageSource imageSource) {
    super(titleId, itemId, imageSource);
  }

  public CropAspectItem(String cropId) {
    // Leaves title and thumbnail null, so resolveTitle can later derive the title from the asset
    // list.
    super(cropId, null, null);
  }

  public CropAspectItem(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public int getLayoutId() {
    return R.layout.imgly_list_item_crop;
  }

  @NonNull
  @Override
  public Class<? extends f_2.b_2> S0() {
    return CropViewHolder.class;
  }
}
