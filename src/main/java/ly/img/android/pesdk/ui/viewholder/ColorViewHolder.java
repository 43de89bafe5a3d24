/*
 * Binds a ColorItem to a list row that shows its name and a color swatch, and keeps a selected
 * pipette item in step with the ColorPipetteState. bindData records the bound item, and the two
 * change callbacks later read it. They act only while the row is selected and attached and the
 * bound item is a ColorPipetteItem. A click dispatches selection before the item click, and
 * setSelectedState toggles the option icon together with the content holder's selected flag.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem;

/**
 * ColorViewHolder which can select and deselect Items.
 */
@Keep
public class ColorViewHolder extends f_2.b_2<ColorItem, Void> implements View.OnClickListener {
  private final TextView textView;
  private final View colorView;
  private final View itemOptionIcon;
  public final View contentHolder;
  /**
   * Null until the first bindData, so both change callbacks do nothing before a bind because the
   * instanceof check fails.
   */
  private ColorItem currentItem;
  /**
   * This field initializer runs right after super(itemView) returns and before the constructor
   * body, so the pipette state is looked up once per holder.
   */
  private ColorPipetteState colorPipetteState = getStateHandler().i(ColorPipetteState.class);

  /**
   * Pass the view to a {@link ColorViewHolder} instance.
   *
   * @param itemView The ViewItem to use.
   */
  @Keep
  public ColorViewHolder(@NonNull View itemView) {
    super(itemView);
    this.textView = itemView.findViewById(R.id.label);
    this.colorView = itemView.findViewById(R.id.colorView);
    this.contentHolder = itemView.findViewById(R.id.contentHolder);
    this.itemOptionIcon = itemView.findViewById(R.id.itemOptionIcon);
    this.contentHolder.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  public void onColorValueChanged() {
    if (contentHolder.isSelected() && isAttached) {
      if (currentItem instanceof ColorPipetteItem) {
        ColorPipetteItem colorPipetteItem = (ColorPipetteItem) currentItem;
        // Copy the pipette state's value into the selected pipette item.
        colorPipetteItem.e.b = colorPipetteState.B;
        // Only the value path invalidates; onPositionChanged copies y and z without dispatching an
        // invalidate.
        dispatchInvalidate();
      }
    }
  }

  public void onPositionChanged() {
    if (contentHolder.isSelected() && isAttached) {
      if (currentItem instanceof ColorPipetteItem) {
        ColorPipetteItem colorPipetteItem = (ColorPipetteItem) currentItem;
        // Copy the pipette state's position into the selected pipette item.
        colorPipetteItem.f = colorPipetteState.y;
        colorPipetteItem.g = colorPipetteState.z;
      }
    }
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    if (itemOptionIcon != null) {
      itemOptionIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    contentHolder.setSelected(isSelected);
  }

  @Override
  public void bindData(ColorItem item) {
    currentItem = item;
    itemView.setContentDescription(item.a);

    if (textView != null) {
      textView.setText(item.a);
    }

    if (colorView != null) {
      // setBackgroundColor takes the int from item.k().a() as an ARGB color.
      colorView.setBackgroundColor(item.k().a());
    }
  }

}
