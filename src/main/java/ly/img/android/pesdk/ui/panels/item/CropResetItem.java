/*
 * A fixed crop item with the reset id, reset title and reset icon. CropAspectItem's g() returns
 * false for it. Equality checks both class and id, so it never equals a plain CropAspectItem that
 * has the same id.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class CropResetItem extends CropAspectItem {
  public CropResetItem() {
    super(
      R.string.pesdk_transform_button_resetCrop,
      "imgly_crop_reset",
      ImageSource.create(R.drawable.imgly_icon_reset)
    );
  }

  public CropResetItem(Parcel in) {
    super(in);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public static final Parcelable.Creator<CropResetItem> CREATOR = new Parcelable.Creator<CropResetItem>() {
    @Override
    public CropResetItem createFromParcel(Parcel in) {
      return new CropResetItem(in);
    }

    @Override
    public CropResetItem[] newArray(int size) {
      return new CropResetItem[size];
    }
  };
}
