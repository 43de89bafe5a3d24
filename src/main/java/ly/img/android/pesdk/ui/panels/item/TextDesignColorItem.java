/*
 * A color item for text design that uses ColorItem's layout, view holder and parcel format of
 * title, image source and color asset.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

/**
 * Equality comes from ColorItem's instanceof check, so an instance equals a plain ColorItem
 * holding an equal color asset.
 */
public class TextDesignColorItem extends ColorItem {

  public TextDesignColorItem(int titleId, ColorAsset color) {
    super(titleId, color);
  }

  public TextDesignColorItem(Parcel in) {
    super(in);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.imgly_list_item_color;
  }

  @NonNull
  @Override
  public final Class<? extends f_2.b_2> S0() {
    return ColorViewHolder.class;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public static final Parcelable.Creator<TextDesignColorItem> CREATOR = new Parcelable.Creator<TextDesignColorItem>() {
    @Override
    public TextDesignColorItem createFromParcel(Parcel in) {
      return new TextDesignColorItem(in);
    }

    @Override
    public TextDesignColorItem[] newArray(int size) {
      return new TextDesignColorItem[size];
    }
  };
}
