/*
 * Settings for the crop aspect UI: a list o of CropAspectItem entries and an int n, which defaults
 * to 2. The default constructor fills o with six entries in display order. Parcelling writes the
 * base state, then the list, then n converted by g_2.e; the Parcel constructor reads the same
 * three in that order.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.CropAspectItem;
import ly.img.android.pesdk.ui.panels.item.CropResetItem;
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

import v.g_2;

public class UiConfigAspect extends Settings<Object> {
  @NonNull
  public int n = 2;
  public DataSourceIdItemList<CropAspectItem> o = new DataSourceIdItemList<>();

  /**
   * Entries stay in insertion order: a reset item, a free-crop item with its own label and icon,
   * CropAspectItem(0), then three ToggleAspectItem pairs whose two ids name the same ratio with
   * its sides swapped.
   */
  public UiConfigAspect() {
    super(0);
    final DataSourceIdItemList<CropAspectItem> items = this.o;
    items.add(new CropResetItem());
    items.add(new CropAspectItem(
        R.string.pesdk_transform_button_freeCrop,
        "imgly_crop_free",
        ImageSource.create(R.drawable.imgly_icon_custom_crop)
    ));
    items.add(new CropAspectItem(0));
    //// region PRESETS
    items.add(new ToggleAspectItem(
        new CropAspectItem("imgly_crop_16_9"),
        new CropAspectItem("imgly_crop_9_16")
    ));
    items.add(new ToggleAspectItem(
        new CropAspectItem("imgly_crop_4_3"),
        new CropAspectItem("imgly_crop_3_4")
    ));
    items.add(new ToggleAspectItem(
        new CropAspectItem("imgly_crop_3_2"),
        new CropAspectItem("imgly_crop_2_3")
    ));
  }

  @Override
  public final boolean p() {
    return false;
  }

  @SuppressWarnings("unused")
  public UiConfigAspect(Parcel in) {
    super(in);
    // Restores the list with CropAspectItem's class loader, so the item classes written by
    // writeList can be rebuilt.
    o = DataSourceIdItemList.G(in, CropAspectItem.class.getClassLoader());
    int index = in.readInt();
    // n is restored by indexing the array from g_2.f(3) with the stored int, so that int must stay
    // within the array's bounds.
    n = g_2.f(3)[index];
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeList(o);
    // Writes n as g_2.e(n), the index that the Parcel constructor turns back into n.
    dest.writeInt(g_2.e(n));
  }

  public static final Parcelable.Creator<UiConfigAspect> CREATOR = new Parcelable.Creator<UiConfigAspect>() {
    @Override
    public UiConfigAspect createFromParcel(Parcel in) {
      return new UiConfigAspect(in);
    }

    @Override
    public UiConfigAspect[] newArray(int size) {
      return new UiConfigAspect[size];
    }
  };

  @Override
  public final int describeContents() {
    return 0;
  }
}
