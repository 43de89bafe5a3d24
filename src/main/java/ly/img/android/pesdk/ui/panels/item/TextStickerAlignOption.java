/*
 * Alignment option of the text sticker tool whose icon follows the current Paint.Align value. The
 * constructor builds one icon per Align constant, indexed by ordinal, and getBitmap2 picks the one
 * that matches alignment. Changing alignment therefore changes the shown icon without rebuilding
 * anything. The parcel stores alignment as its ordinal, or -1 for null, followed by the icon
 * array.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Alignment Option Item
 */
public class TextStickerAlignOption extends TextStickerOption {
  public static final Parcelable.Creator<TextStickerAlignOption> CREATOR = new Creator<TextStickerAlignOption>() {
    public TextStickerAlignOption createFromParcel(Parcel p) {return new TextStickerAlignOption(p);}

    public TextStickerAlignOption[] newArray(int size) {return new TextStickerAlignOption[size];}
  };

  public final ImageSource[] alignIcons;
  public Paint.Align alignment;

  /**
   * Alignment Option Item
   */
  public TextStickerAlignOption(@NonNull Paint.Align align) {
    // Type 5 is the alignment entry in TextStickerOption's title table.
    super(5);

    this.alignment = align;
    // Sized by Align.values() so that every ordinal is a valid index; getAlignIcon throws for any
    // constant other than LEFT, CENTER or RIGHT.
    alignIcons = new ImageSource[Paint.Align.values().length];

    for (Paint.Align currentAlign : Paint.Align.values()) {
      alignIcons[currentAlign.ordinal()] = ImageSource.create(getAlignIcon(currentAlign));
    }
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextStickerAlignOption(Parcel p) {
    super(p);

    int align = p.readInt();
    // The read order has to match writeToParcel: superclass state, then the alignment ordinal,
    // then the icons.
    alignment = align == -1 ? null : Paint.Align.values()[align];

    alignIcons = p.createTypedArray(ImageSource.CREATOR);
  }

  private int getAlignIcon(Paint.Align needle) {
    switch (needle) {
      case LEFT:
        return R.drawable.imgly_icon_option_align_left_normal;
      case CENTER:
        return R.drawable.imgly_icon_option_align_center_normal;
      case RIGHT:
        return R.drawable.imgly_icon_option_align_right_normal;
      default:
        throw new RuntimeException("Unsupported align");
    }
  }

  @Override
  public final Bitmap getBitmap2(int size) {
    // The size is ignored; the ordinal picks the prebuilt icon, for example CENTER gives the
    // center drawable.
    return alignIcons[alignment.ordinal()].getBitmap();
  }

  @Override
  public final int describeContents() {
    return 0;
  }


  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeInt(alignment == null ? -1 : alignment.ordinal());
    dest.writeTypedArray(alignIcons, flags);
  }
}
