/*
 * A crop item shown with the crop-mask layout and CropMaskViewHolder, keeping CropAspectItem's id,
 * title and parcel handling.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder;

public class CropMaskItem extends CropAspectItem {
  public static final Parcelable.Creator<CropMaskItem> CREATOR = new Parcelable.Creator<CropMaskItem>() {
    @Override
    public CropMaskItem createFromParcel(Parcel in) {
      return new CropMaskItem(in);
    }

    @Override
    public CropMaskItem[] newArray(int size) {
      return new CropMaskItem[size];
    }
  };

  /**
   * This Parcel constructor is the only one declared, so instances come from a parcel, for example
   * through CREATOR.
   */
  public CropMaskItem(Parcel in) {
    super(in);
  }

  @NonNull
  @Override
  public final Class<? extends f_2.b_2> S0() {
    return CropMaskViewHolder.class;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_crop_mask;
  }
}
