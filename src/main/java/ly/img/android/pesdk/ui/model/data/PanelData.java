/*
 * Asset that pairs a string identifier with an AbstractToolPanel class. Parcelling writes the base
 * asset fields first and then the class as a Serializable; the Parcel constructor reads them back
 * in that same order, which CREATOR relies on.
 */
package ly.img.android.pesdk.ui.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public class PanelData extends AbstractAsset {

  public final Class<? extends AbstractToolPanel> a;

  public PanelData(@NonNull Class<? extends AbstractToolPanel> fitPanel,
      @NonNull String identifier) {
    super(identifier);
    this.a = fitPanel;
  }

  /**
   * Must read the base fields before the class, mirroring writeToParcel; swapping the order would
   * misread the parcel.
   */
  public PanelData(Parcel in) {
    super(in);
    //noinspection unchecked
    a = (Class<? extends AbstractToolPanel>) in.readSerializable();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Class objects are Serializable, so the panel type round-trips and is cast back unchecked
    // when read.
    dest.writeSerializable(a);
  }

  public static final Parcelable.Creator<PanelData> CREATOR = new Parcelable.Creator<PanelData>() {
    @Override
    public PanelData createFromParcel(Parcel in) {
      return new PanelData(in);
    }

    @Override
    public PanelData[] newArray(int size) {
      return new PanelData[size];
    }
  };

  @Override
  public final int describeContents() {
    return 0;
  }

  @NonNull
  @Override
  public final Class<? extends AbstractAsset> getConfigType() {
    // Reports its own class rather than a shared asset type, so it is registered under PanelData.
    return PanelData.class;
  }
}
