/*
 * A color list item whose color comes from a picker and not from a fixed asset. The
 * ColorPickerAsset it creates is both the asset held by ColorItem and the pickerAsset field, so
 * changing its color field changes what the thumbnail, a() and equality see. pickerX and pickerY
 * hold a picker position and start at -1. Parceling uses ColorItem's format of title, image source
 * and color asset.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class ColorPipetteItem extends ColorItem {
  public float pickerX = -1, pickerY = -1;
  public final ColorPickerAsset pickerAsset;

  public ColorPipetteItem() {
    super(R.string.pesdk_common_title_pipettableColor, new ColorPickerAsset());
    // super.getColor() is used because the overridden getColor() returns pickerAsset, which is
    // still unassigned here; the cast recovers the ColorPickerAsset passed just above.
    pickerAsset = (ColorPickerAsset) super.getColor();
  }

  public ColorPipetteItem(Parcel parcel) {
    super(parcel);
    // Throws ClassCastException if the parceled color asset does not read back as a
    // ColorPickerAsset.
    pickerAsset = (ColorPickerAsset) super.getColor();
  }

  /** @return a 1x1 bitmap in the picked color*/
  @Override
  public final Bitmap getBitmap2(int px) {
    // Reads the picked color directly, so the thumbnail follows each new pick.
    int color = pickerAsset.color;
    return Bitmap.createBitmap(new int[]{color, color}, 1, 1, Bitmap.Config.ARGB_8888);
  }


  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_color_pipette;
  }

  @NonNull
  @Override
  public final Class<? extends f_2.b_2> S0() {
    return ColorViewHolder.class;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public final boolean equals(Object o) {
    // Two pipette items are equal only when their picker assets are equal, and that includes the
    // picked color.
    return o instanceof ColorPipetteItem && pickerAsset.equals(((ColorPipetteItem) o).pickerAsset);
  }

  @Override
  public final int hashCode() {
    return pickerAsset.hashCode();
  }

  @Override
  public final ColorAsset getColor() {
    return pickerAsset;
  }

  public static final Parcelable.Creator<ColorPipetteItem> CREATOR = new Parcelable.Creator<ColorPipetteItem>() {
    @Override
    public ColorPipetteItem createFromParcel(Parcel in) {
      return new ColorPipetteItem(in);
    }

    @Override
    public ColorPipetteItem[] newArray(int size) {
      return new ColorPipetteItem[size];
    }
  };

  public static class ColorPickerAsset extends ColorAsset {

    public int color;

    public ColorPickerAsset() {
      // The base ColorAsset gets 0; the shown color lives in the separate color field, which a()
      // returns.
      super(0);
    }

    @SuppressWarnings("unused")
    public ColorPickerAsset(Parcel in) {
      super(in);
    }

    @Override
    public final int a() {
      return this.color;
    }

    @Override
    public final boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      if (!super.equals(o)) {
        return false;
      }

      ColorPickerAsset that = (ColorPickerAsset) o;

      // Equal only for the same class, equal base ColorAsset state and the same picked color; for
      // example, color 5 against 7 gives false.
      return !(color != that.color);
    }

    public static final Parcelable.Creator<ColorPickerAsset> CREATOR = new Parcelable.Creator<ColorPickerAsset>() {
      @Override
      public ColorPickerAsset createFromParcel(Parcel in) {
        return new ColorPickerAsset(in);
      }

      @Override
      public ColorPickerAsset[] newArray(int size) {
        return new ColorPickerAsset[size];
      }
    };
  }
}
