package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Option item of the text design tool.
 */
public class TextDesignOption extends OptionItem {
  public static final Parcelable.Creator<TextDesignOption> CREATOR = new Creator<TextDesignOption>() {
    public TextDesignOption createFromParcel(Parcel p) {return new TextDesignOption(p);}

    public TextDesignOption[] newArray(int size) {return new TextDesignOption[size];}
  };

  /**
   * @param icon         Icon to render
   * @param description  Resource of the description string
   */
  public TextDesignOption(int id, int description, ImageSource icon) {
    super(id, description, icon);
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextDesignOption(Parcel p) { super(p);}

  @Override
  public final boolean isChecked() {
    // Never reports checked.
    return false;
  }

  @Override
  public final int describeContents() {return 0;}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Writes no fields of its own. A new field must be written here and read back in the Parcel
    // constructor in the same order.
    super.writeToParcel(dest, flags);
  }
}
