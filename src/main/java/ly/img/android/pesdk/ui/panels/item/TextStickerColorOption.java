/*
 * Color and background-color options of the text sticker tool, whose icon is drawn at runtime by
 * filling a ColorFillSource with the color at colorIndex. The constructor picks the pair of
 * background and fill drawables from the option type. The thumbnail, getBitmap2 and hasImageSource
 * all route display through that fill instead of a fixed resource. colorIndex and colorFill are
 * parcelled after the superclass state.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.ColorFillSource;

/**
 * Option item whose icon is filled with a color
 */
public class TextStickerColorOption extends TextStickerOption {
  public static final Parcelable.Creator<TextStickerColorOption> CREATOR = new Creator<TextStickerColorOption>() {
    public TextStickerColorOption createFromParcel(Parcel p) {return new TextStickerColorOption(p);}

    public TextStickerColorOption[] newArray(int size) {return new TextStickerColorOption[size];}
  };
  public int colorIndex = 0;
  public ColorFillSource colorFill;

  /**
   * Option item whose icon is filled with a color
   */
  public TextStickerColorOption(int optionType) {
    super(optionType);

    // Only types 3 and 4 set colorFill; their titles come from TextStickerOption's table, which
    // names them color and background color.
    switch (optionType) {
      case 3:
        colorFill = new ColorFillSource(
            ImageSource.create(R.drawable.imgly_icon_option_text_color_bg),
            ImageSource.create(R.drawable.imgly_icon_option_text_color_fill));
        break;
      case 4:
        colorFill = new ColorFillSource(
            ImageSource.create(R.drawable.imgly_icon_option_text_background_color_bg),
            ImageSource.create(R.drawable.imgly_icon_option_text_background_color_fill));
        break;
    }
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextStickerColorOption(Parcel p) {
    super(p);
    // The read order mirrors writeToParcel: colorIndex first, then colorFill.
    colorIndex = p.readInt();
    colorFill = p.readParcelable(ColorFillSource.class.getClassLoader());
  }

  @Override
  public final int getResourceId() {
    // No single drawable id applies, because the icon is built from colorFill.
    return 0;
  }

  @Override
  public final Bitmap getThumbnail() {
    // Passes 0 because getBitmap2 here ignores the size.
    return getBitmap2(0);
  }

  @Override
  final public int getLayoutId() {
    return R.layout.imgly_list_item_option;
  }

  @Override
  public final Bitmap getBitmap2(int size) {
    // colorIndex is read on each call, so updating it changes the next bitmap produced.
    return colorFill.fillWithColor(colorIndex);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean hasImageSource() {
    return false;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(colorIndex);
    dest.writeParcelable(colorFill, flags);
  }
}
