/*
 * A font list item whose equality and hash depend only on its class and item id. The second
 * constructor argument becomes the display title.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.FontViewHolder;

public class FontItem extends AbstractIdItem {

  public FontItem(String id, String fontId) {
    // id becomes itemId and fontId becomes the title, with no thumbnail.
    super(id, fontId, null);
  }

  public FontItem(Parcel in) {
    super(in);
  }

  @Override
  public boolean g() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.imgly_list_item_font;
  }

  @NonNull
  @Override
  public Class<? extends f_2.b_2> S0() {
    return FontViewHolder.class;
  }

  @Override
  public final boolean d() {
    return enabled;
  }

  @Override
  public final void o(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    FontItem that = (FontItem) o;

    // The id comparison handles null, and two null ids count as equal. The getClass check keeps a
    // FontPreviewItem from equaling a FontItem that has the same id.
    return !(itemId != null ? !itemId.equals(that.itemId) : that.itemId != null);

  }

  @Override
  public final int hashCode() {
    // A null id hashes to 0, which matches equals treating two null ids as equal.
    return itemId != null ? itemId.hashCode() : 0;
  }

  public static final Parcelable.Creator<FontItem> CREATOR = new Parcelable.Creator<FontItem>() {
    @Override
    public FontItem createFromParcel(Parcel in) {
      return new FontItem(in);
    }

    @Override
    public FontItem[] newArray(int size) {
      return new FontItem[size];
    }
  };
}
