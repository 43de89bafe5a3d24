/*
 * A list item that groups other id items under one folder id. It holds them in a
 * DataSourceIdItemList along with an expanded flag, and it parcels the list after the inherited
 * title, image source and id.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.viewholder.FolderViewHolder;

public class FolderItem<T extends AbstractIdItem> extends AbstractIdItem {
  public final DataSourceIdItemList<T> items;
  public boolean expanded = false;

  public FolderItem(String folderId, int titleId, ImageSource imageSource, DataSourceIdItemList items) {
    super(titleId, folderId, imageSource);
    // Wraps the passed raw list in a new DataSourceIdItemList typed for T.
    this.items = new DataSourceIdItemList<>(items);
  }

  public FolderItem(Parcel in) {
    super(in);
    // Must read at the same position where writeToParcel writes the list, right after the
    // inherited fields.
    items = DataSourceIdItemList.G(in, AbstractIdItem.class.getClassLoader());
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
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // writeList comes after super.writeToParcel so the order matches the Parcel constructor;
    // expanded is not written, so a recreated folder starts with expanded false.
    dest.writeList(items);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_folder;
  }

  @NonNull
  @Override
  public final Class<? extends f_2.b_2> S0() {
    return FolderViewHolder.class;
  }

  @SuppressWarnings("unused")
  public static final Parcelable.Creator<FolderItem> CREATOR = new Parcelable.Creator<FolderItem>() {
    @Override
    public FolderItem createFromParcel(Parcel in) {
      return new FolderItem<>(in);
    }

    @Override
    public FolderItem[] newArray(int size) {
      return new FolderItem[size];
    }
  };
}
