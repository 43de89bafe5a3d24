/*
 * Turns a SpaceItem into an empty spacer that takes no touches, whose length along the list is
 * item.l() in pixels.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.SpaceItem;

/**
 * A basic viewHolder used as a space filling element in lists.
 *
 * It cannot be selected.
 */
@Keep
public class SpaceFillViewHolder extends f_2.b_2<SpaceItem, Void> {

  @Keep
  public SpaceFillViewHolder(@NonNull View itemView) {
    super(itemView);
    this.receiveTouches = false;
  }

  @Override
  public void bindData(SpaceItem item) {
    // In a vertical list the size is the height with full width, otherwise the width with full
    // height; e.g. 24 gives MATCH_PARENT × 24 vertically and 24 × MATCH_PARENT horizontally.
    int sizePx = item.l();

    if (isInVerticalLayout) {
      itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizePx));
    } else {
      itemView.setLayoutParams(new RelativeLayout.LayoutParams(sizePx, ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  @Override
  public void setSelectedState(boolean isSelected) {

  }

}
