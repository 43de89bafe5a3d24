/*
 * A font item shown with the big font layout and FontPreviewViewHolder. Its id, title, parcel
 * format and equality come from FontItem, whose class check keeps a preview item from equaling a
 * plain FontItem with the same id.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.FontPreviewViewHolder;

public class FontPreviewItem extends FontItem {

  public FontPreviewItem(String id, String fontId) {
    // Same argument order as FontItem: id is the item id and fontId the title.
    super(id, fontId);
  }

  public FontPreviewItem(Parcel in) {
    super(in);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_font_big;
  }

  @NonNull
  @Override
  public final Class<? extends f_2.b_2> S0() {
    return FontPreviewViewHolder.class;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public static final Parcelable.Creator<FontPreviewItem> CREATOR = new Parcelable.Creator<FontPreviewItem>() {
    @Override
    public FontPreviewItem createFromParcel(Parcel in) {
      return new FontPreviewItem(in);
    }

    @Override
    public FontPreviewItem[] newArray(int size) {
      return new FontPreviewItem[size];
    }
  };
}
