/*
 * Settings with no fields of its own: it passes 0 to the base constructor, parcels only the base
 * state, and answers p() with false.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class UiConfigTrim extends Settings<Object> {
  @Override
  public final boolean p() {
    return false;
  }

  /**
   * Used by CREATOR; reads just the base fields, since writeToParcel writes nothing else.
   */
  @SuppressWarnings("unused")
  public UiConfigTrim(Parcel in) {
    super(in);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public static final Parcelable.Creator<UiConfigTrim> CREATOR = new Parcelable.Creator<UiConfigTrim>() {
    @Override
    public UiConfigTrim createFromParcel(Parcel in) {
      return new UiConfigTrim(in);
    }

    @Override
    public UiConfigTrim[] newArray(int size) {
      return new UiConfigTrim[size];
    }
  };

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Default Constructor
   */
  public UiConfigTrim() {
    super(0);
  }
}
