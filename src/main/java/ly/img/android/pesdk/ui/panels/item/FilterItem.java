/*
 * A filter list item identified by its filter id, with a resource title and no thumbnail. It picks
 * its layout from the list flavor passed to L.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;

public class FilterItem extends AbstractIdItem {

  public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
    @Override
    public FilterItem createFromParcel(Parcel in) {
      return new FilterItem(in);
    }

    @Override
    public FilterItem[] newArray(int size) {
      return new FilterItem[size];
    }
  };

  public FilterItem(String filterId, int titleId) {
    super(filterId, titleId);
  }

  public FilterItem(Parcel in) {
    super(in);
  }

  @Override
  public final boolean g() {
    return true;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final int L(String component) {
    // component must be non-null. The folder-subitem flavor gets the subitem layout. Any other
    // value gets the standard filter layout, which is the same one getLayoutId returns.
    if (component.equals("FLAVOR_OPTION_LIST_FOLDER_SUBITEM")) {
      return R.layout.imgly_list_item_filter_folder_subitem;
    }
    return R.layout.imgly_list_item_filter;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_filter;
  }

  @NonNull
  @Override
  public final Class<? extends f_2.b_2> S0() {
    return ImageFilterViewHolder.class;
  }
}
