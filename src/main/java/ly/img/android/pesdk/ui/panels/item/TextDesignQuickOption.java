package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Quick option item of the text design tool.
 */
public class TextDesignQuickOption extends OptionItem {

  public static final Parcelable.Creator<TextDesignQuickOption> CREATOR = new Creator<TextDesignQuickOption>() {
    public TextDesignQuickOption createFromParcel(Parcel p) {return new TextDesignQuickOption(p);}

    public TextDesignQuickOption[] newArray(int size) {return new TextDesignQuickOption[size];}
  };

  /**
   * Only types 0 to 5 are valid. Any other type throws, so the constructor rejects it before the
   * base is built.
   */
  private static int titleOf(int type) {
    switch (type) {
      case 0:
        return R.string.pesdk_textDesign_button_invert;
      case 1:
        return R.string.pesdk_textDesign_button_bringToFront;
      case 2:
        return R.string.pesdk_textDesign_button_delete;
      case 3:
        return R.string.pesdk_common_button_undo;
      case 4:
        return R.string.pesdk_common_button_redo;
      case 5:
        return R.string.pesdk_textDesign_button_add;
      default:
        throw new RuntimeException();
    }
  }

  /**
   * @param type option type, selects the title and the icon
   */
  public TextDesignQuickOption(final int type) {
    // The type also serves as the item id.
    super(type, titleOf(type), getIcon(type));
  }

  /**
   * Each of types 0 to 5 has its own icon; anything else falls back to the to-front icon. Only
   * titleOf checks the range.
   */
  private static ImageSource getIcon(final int type) {
    switch (type) {
      case 0:
        return ImageSource.create(R.drawable.imgly_icon_option_text_design_inverted_disabled);
      case 5:
        return ImageSource.create(R.drawable.imgly_icon_add);
      case 1:
        return ImageSource.create(R.drawable.imgly_icon_to_front);
      case 2:
        return ImageSource.create(R.drawable.imgly_icon_delete);
      case 3:
        return ImageSource.create(R.drawable.imgly_icon_undo);
      case 4:
        return ImageSource.create(R.drawable.imgly_icon_redo);
      default:
        return ImageSource.create(R.drawable.imgly_icon_to_front);
    }
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextDesignQuickOption(Parcel p) {
    super(p);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_quick_option;
  }

  /**
   * These two are not final because TextDesignInvertOption overrides them.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}
