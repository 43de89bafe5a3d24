package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.FontListAdapter;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

/** List item of a tool. */
public class ToolItem extends AbstractIdItem {

  public static final Creator<ToolItem> CREATOR = new Creator<ToolItem>() {
    public ToolItem createFromParcel(Parcel p) {return new ToolItem(p);}

    public ToolItem[] newArray(int size) {return new ToolItem[size];}
  };

  /**
   * Creates a new ToolItem Object
   *
   * @param title      name of a Tool
   * @param icon       Icon to use as thumbnail
   */
  public ToolItem(int id, String title, ImageSource icon) {
    super(id, title, icon);
  }

  /**
   * This is used internally by the Android parcel system
   */
  public ToolItem(Parcel p) { super(p); }

  @NonNull
  @Override
  public final Class<? extends FontListAdapter.ItemViewHolder> getItemType() {
    // Tools use the default view holder. It must fit the layout returned by getLayoutId.
    return DefaultViewHolder.class;
  }

  @Override
  public final boolean isChecked() {
    // Never reports checked.
    return false;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Writes no fields of its own, so the parcel format is the base's. A new field must be written
    // here and read in the Parcel constructor in the same order.
    super.writeToParcel(dest, flags);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_tool;
  }
}
