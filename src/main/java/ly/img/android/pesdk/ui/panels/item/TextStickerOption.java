/*
 * Base option item for the text sticker tool. An int option type selects both the title string and
 * the icon drawable, and the alignment and color subclasses override how the icon bitmap is
 * produced. getTitleResource is public and shared with TextStickerQuickOption, so its table fixes
 * the valid type range of 0 to 13 for both. Parcelling adds nothing beyond the superclass state.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Option item of the text sticker tool.
 */
public class TextStickerOption extends OptionItem {
  public static final Parcelable.Creator<TextStickerOption> CREATOR = new Creator<TextStickerOption>() {
    public TextStickerOption createFromParcel(Parcel p) {return new TextStickerOption(p);}

    public TextStickerOption[] newArray(int size) {return new TextStickerOption[size];}
  };

  public TextStickerOption(int optionType) {

    // getTitleResource throws RuntimeException for any type outside 0 to 13, so an invalid type
    // fails at construction. iconOf returns 0 for types without a listed icon, such as 5, which
    // TextStickerAlignOption draws itself.
    super(optionType, getTitleResource(optionType), ImageSource.create(iconOf(optionType)));
  }

  private static int iconOf(int optionType) {
    switch (optionType) {
      case 2:
        return R.drawable.imgly_icon_font;
      case 13:
        return R.drawable.imgly_icon_option_sprite_duration;
      case 8:
        return R.drawable.imgly_icon_option_bring_to_front;
      case 6:
        return R.drawable.imgly_icon_option_flip_horizontal;
      case 7:
        return R.drawable.imgly_icon_option_flip_vertical;
      case 9:
        return R.drawable.imgly_icon_delete;
      default:
        return 0;
    }
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextStickerOption(Parcel p) { super(p);}

  public static int getTitleResource(int optionType) {
    switch (optionType) {
      case 0:
        return R.string.pesdk_text_button_add;
      case 1:
        return R.string.pesdk_text_button_edit;
      case 2:
        return R.string.pesdk_text_button_font;
      case 3:
        return R.string.pesdk_text_button_color;
      case 4:
        return R.string.pesdk_text_button_backgroundColor;
      case 5:
        return R.string.pesdk_text_button_alignment;
      case 6:
        return R.string.pesdk_text_button_flipH;
      case 7:
        return R.string.pesdk_text_button_flipV;
      case 8:
        return R.string.pesdk_text_button_bringToFront;
      case 9:
        return R.string.pesdk_text_button_delete;
      case 10:
        return R.string.pesdk_text_button_straighten;
      case 11:
        return R.string.pesdk_common_button_undo;
      case 12:
        return R.string.pesdk_common_button_redo;
      case 13:
        return R.string.pesdk_text_button_duration;
      default:
        throw new RuntimeException();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.imgly_list_item_option;
  }

  @Override
  public final boolean isChecked() {
    return false;
  }

  /**
   * @inheritDoc
   */
  @Override
  public Bitmap getBitmap2(int size) {
    // Delegates to the thumbnail; TextStickerAlignOption and TextStickerColorOption override this
    // to draw type-specific icons.
    return getThumbnail();
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean hasImageSource() {
    // Alignment options report no image source because their icon changes with the alignment;
    // TextStickerColorOption overrides this on its own.
    return !(this instanceof TextStickerAlignOption);
  }

  @Override
  public int describeContents() {return 0;}

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

}
