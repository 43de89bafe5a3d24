/*
 * A generic option list item that carries an int value next to its title and thumbnail. The value
 * is parceled after the inherited title and image source, and items compare only by identity.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import app.AppContext;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

/**
 * Simple (standard) UI item for the settings.
 */
public class OptionItem extends AbstractItem {

  public final int value;

  public OptionItem() {
    // The no-argument item has value -1, no title and no thumbnail.
    value = -1;
  }

  public OptionItem(int value, int titleId, ImageSource imageSource) {
    super(AppContext.getContext().getString(titleId), imageSource);
    this.value = value;
  }

  public OptionItem(int titleId) {
    // Uses the text-design color string as the title and sets value to 6, whatever titleId is
    // passed.
    super(R.string.pesdk_textDesign_button_color);
    value = 6;
  }

  public OptionItem(int value, ImageSource imageSource) {
    // Title is an empty string, not null, and the given thumbnail is kept.
    super("", imageSource);
    this.value = value;
  }


  public OptionItem(Parcel in) {
    super(in);
    // Read after the inherited fields, matching the order in writeToParcel.
    value = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(value);
  }

  @Override
  public boolean g() {
    return !(this instanceof TextDesignColorOptionItem);
    // Text design color option items are not checked
  }

  @Override
  public int getLayoutId() {
    return R.layout.imgly_list_item_option;
  }

  public final int getValue() {
    return value;
  }

  @NonNull
  @Override
  public Class<? extends f_2.b_2> S0() {
    return DefaultViewHolder.class;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    // Equality is by identity only, so two items with the same value and title are not equal;
    // hashCode stays Object's, which keeps the two consistent.
    return o == this;
  }

  public static final Parcelable.Creator<OptionItem> CREATOR = new Parcelable.Creator<OptionItem>() {
    @Override
    public OptionItem createFromParcel(Parcel in) {
      return new OptionItem(in);
    }

    @Override
    public OptionItem[] newArray(int size) {
      return new OptionItem[size];
    }
  };
}
