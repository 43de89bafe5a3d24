package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.FontListAdapter;
import ly.img.android.pesdk.ui.viewholder.TextDesignViewHolder;

/** List item of a text design. */
public class TextDesignItem extends AbstractIdItem {

  public static final Parcelable.Creator<TextDesignItem> CREATOR = new Creator<TextDesignItem>() {
    public TextDesignItem createFromParcel(Parcel p) {return new TextDesignItem(p);}

    public TextDesignItem[] newArray(int size) {return new TextDesignItem[size];}
  };

  /**
   * @param title           Name of the text design
   * @param imageSource     Icon to preview the look.
   */
  public TextDesignItem(int id, String title, ImageSource imageSource) {
    super(id, title, imageSource);
  }

  /**
   * This is used internally by the Android parcel system
   */
  public TextDesignItem(Parcel p) { super(p);}

  @NonNull
  @Override
  public final Class<? extends FontListAdapter.ItemViewHolder> getItemType() {
    // This view holder class must fit the layout returned by getLayoutId.
    return TextDesignViewHolder.class;
  }

  @Override
  final public int getLayoutId() {
    return R.layout.imgly_list_item_text_design;
  }

  @Override
  public final boolean isChecked() {
    // Always reports checked, whatever the state of the item.
    return true;
  }

  @Override
  public final int describeContents() {return 0;}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Writes no fields of its own, so the Parcel constructor only delegates to the base. Any new
    // field must be written here and read there in the same order.
    super.writeToParcel(dest, flags);
  }

}
