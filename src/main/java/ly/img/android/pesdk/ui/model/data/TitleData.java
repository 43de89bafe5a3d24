/*
 * Asset that stores a string identifier, a string resource id a, and the text b resolved from that
 * id. The text is looked up once when built directly and is written to and read from parcels along
 * with the id, after the base asset fields.
 */
package ly.img.android.pesdk.ui.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import lq.e_2;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;

public class TitleData extends AbstractAsset {

  public final int a;
  public final String b;

  public TitleData(@NonNull String identifier, int titleResId) {
    super(identifier);
    this.a = titleResId;
    // Resolves the text through e_2.d() at construction only; a parcelled copy keeps this text and
    // does not look it up again.
    this.b = e_2.d().getString(titleResId);
  }

  public TitleData(Parcel in) {
    super(in);
    // Reads the id and then the text, the same order writeToParcel writes them.
    a = in.readInt();
    b = in.readString();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(a);
    dest.writeString(b);
  }

  public static final Parcelable.Creator<TitleData> CREATOR = new Parcelable.Creator<TitleData>() {
    @Override
    public TitleData createFromParcel(Parcel in) {
      return new TitleData(in);
    }

    @Override
    public TitleData[] newArray(int size) {
      return new TitleData[size];
    }
  };

  @Override
  public final int describeContents() {
    return 0;
  }

  @NonNull
  @Override
  public final Class<? extends AbstractAsset> getConfigType() {
    return TitleData.class;
  }
}
