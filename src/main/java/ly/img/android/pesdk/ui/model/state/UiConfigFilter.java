/*
 * Settings holding a list n of AbstractIdItem entries, empty by default. Parcelling writes the
 * base state and then the list, and the Parcel constructor reads them back in that order using
 * AbstractIdItem's class loader. w passes a new list to the held one.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

public class UiConfigFilter extends Settings<Object> {

  public DataSourceIdItemList<AbstractIdItem> n = new DataSourceIdItemList<>();

  @Override
  public final boolean p() {
    return false;
  }

  public UiConfigFilter() {
    super(0);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeList(n);
  }

  public UiConfigFilter(Parcel in) {
    super(in);
    n = DataSourceIdItemList.G(in, AbstractIdItem.class.getClassLoader());
  }

  public static final Parcelable.Creator<UiConfigFilter> CREATOR = new Parcelable.Creator<UiConfigFilter>() {
    @Override
    public UiConfigFilter createFromParcel(Parcel in) {
      return new UiConfigFilter(in);
    }

    @Override
    public UiConfigFilter[] newArray(int size) {
      return new UiConfigFilter[size];
    }
  };

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Hands items to n.A; the field n itself keeps referring to the same list object.
   */
  public final void w(DataSourceIdItemList<AbstractIdItem> items) {
    n.A(items);
  }
}
