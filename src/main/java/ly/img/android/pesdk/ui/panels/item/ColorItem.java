package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

/**
 * An item that provides a color value
 */
public class ColorItem extends AbstractItem {
  /** Color asset, can be also a {@link ColorPipetteItem.ColorPickerAsset}*/
  public final ColorAsset assetColor;

  /**
   * Creates a color item.
   *
   * @param titleId titleId of the color which will be used for the content description of the list item
   * @param color      the color that the view will show
   */
  public ColorItem(int titleId, ColorAsset color) {
    super(titleId);
    this.assetColor = color;
  }

  /** @return a 1x1 bitmap in the color of this item*/
  @Override
  public Bitmap getBitmap2(int px) {
    // The color is read through a(), so an asset subclass that overrides a() decides the swatch
    // color.
    int color = assetColor.a();
    // px is ignored. A 1x1 bitmap only reads the first array entry.
    return Bitmap.createBitmap(new int[]{color, color}, 1, 1, Bitmap.Config.ARGB_8888);
  }

  public ColorItem(Parcel parcel) {
    super(parcel);
    // Read after the parent's title and image source, mirroring writeToParcel.
    assetColor = parcel.readParcelable(ColorAsset.class.getClassLoader());
  }

  @Override
  public int getLayoutId() {
    return R.layout.imgly_list_item_color;
  }

  @NonNull
  @Override
  public Class<? extends f_2.b_2> S0() {
    return ColorViewHolder.class;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written through getColor(), so a subclass override decides what is parcelled. The parcel
    // constructor reads it back into assetColor.
    dest.writeParcelable(getColor(), flags);
  }

  public static final Parcelable.Creator<ColorItem> CREATOR = new Parcelable.Creator<ColorItem>() {
    @Override
    public ColorItem createFromParcel(Parcel in) {
      return new ColorItem(in);
    }

    @Override
    public ColorItem[] newArray(int size) {
      return new ColorItem[size];
    }
  };

  @Override
  public boolean equals(Object o) {
    // Uses instanceof, so subclass instances are also compared by asset alone, ignoring the title.
    return o instanceof ColorItem && assetColor.equals(((ColorItem) o).assetColor);
  }

  @Override
  public int hashCode() {
    return assetColor.hashCode();
  }

  @Override
  public boolean g() {
    return true;
  }

  @Override
  public boolean hasImageSource() {
    // Always false, even though getBitmap2 still returns a color swatch.
    return false;
  }

  public ColorAsset getColor() {
    return assetColor;
  }
}
