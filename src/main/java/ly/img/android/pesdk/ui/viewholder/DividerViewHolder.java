package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.ui.adapter.f_2;

/**
 * A basic viewHolder use as a separator element in lists.
 *
 * It has not special functionality and cannot be selected.
 */
@Keep
public class DividerViewHolder extends f_2.b_2<Object, Void> {

  @Keep
  public DividerViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  /**
   * A divider shows no item data, so there is nothing to bind.
   */
  @Override
  public void bindData(Object item) {

  }

  /**
   * Dividers cannot be selected, so this does nothing.
   */
  @Override
  public void setSelectedState(boolean isSelected) {

  }

}
