/*
 * Quick-bar variant of the text sticker options. It shares TextStickerOption's title table but
 * uses its own icon set and the quick-option layout. Types without a listed icon, such as 2 or 13,
 * fall back to the to-front drawable, the same icon as type 8.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Quick option item of the text sticker tool.
 */
public class TextStickerQuickOption extends OptionItem {
  public static final Parcelable.Creator<TextStickerQuickOption> CREATOR = new Creator<TextStickerQuickOption>() {
    public TextStickerQuickOption createFromParcel(Parcel p) {return new TextStickerQuickOption(p);}

    public TextStickerQuickOption[] newArray(int size) {return new TextStickerQuickOption[size];}
  };

  public TextStickerQuickOption(final int optionType) {
    // Java evaluates the arguments left to right, so the title lookup throws for an unknown type
    // before getIcon runs. The icon default is therefore reached only for valid types that have no
    // quick icon.
    super(optionType, TextStickerOption.getTitleResource(optionType), getIcon(optionType));
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextStickerQuickOption(Parcel p) {
    super(p);
  }

  private static ImageSource getIcon(final int optionType) {
    return ImageSource.create(iconOf(optionType));
  }

  private static int iconOf(final int optionType) {
    switch (optionType) {
      case 8:
        return R.drawable.imgly_icon_to_front;
      case 6:
        return R.drawable.imgly_icon_horizontal_flip;
      case 7:
        return R.drawable.imgly_icon_vertical_flip;
      case 9:
        return R.drawable.imgly_icon_delete;
      case 1:
        return R.drawable.imgly_icon_edit;
      case 0:
        return R.drawable.imgly_icon_add;
      case 10:
        return R.drawable.imgly_icon_straighten;
      default:
        return R.drawable.imgly_icon_to_front;
    }
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_quick_option;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}
