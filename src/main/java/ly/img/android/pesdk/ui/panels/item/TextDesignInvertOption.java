/*
 * Quick option for inverting a text design. It reuses type 0 of TextDesignQuickOption for its
 * title and swaps its icon between two drawables according to the public inverted flag. getBitmap2
 * reads that flag on every call, so setting inverted changes the icon the next time the bitmap is
 * drawn.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Quick option that shows whether the text design is inverted.
 */
public class TextDesignInvertOption extends TextDesignQuickOption {
  public static final Parcelable.Creator<TextDesignInvertOption> CREATOR = new Creator<TextDesignInvertOption>() {
    public TextDesignInvertOption createFromParcel(Parcel p) {return new TextDesignInvertOption(p);}

    public TextDesignInvertOption[] newArray(int size) {return new TextDesignInvertOption[size];}
  };
  public final ImageSource enabledSource = ImageSource.create(R.drawable.imgly_icon_option_text_design_inverted_enabled);
  public final ImageSource disabledSource = ImageSource.create(R.drawable.imgly_icon_option_text_design_inverted_disabled);
  public boolean inverted = false;

  public TextDesignInvertOption() {
    // Type 0 makes TextDesignQuickOption pick the invert title and the disabled-inverted icon as
    // the base item.
    super(0);
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextDesignInvertOption(Parcel p) { super(p);}

  /**
   * @inheritDoc
   */
  @Override
  public final Bitmap getBitmap2(int size) {
    // The size argument is ignored, and the flag alone picks the drawable: inverted true gives the
    // enabled icon, false gives the disabled one.
    return (inverted ? enabledSource : disabledSource).getBitmap();
  }

  @Override
  public final boolean hasImageSource() {
    // The icon depends on inverted, so it comes from getBitmap2 rather than from a fixed image
    // source.
    return false;
  }

  @Override
  public final int describeContents() {return 0;}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}
