/*
 * Binds a ColorItem to a small swatch row and tints the swatch view with a color-matrix filter
 * instead of setting a background color. The 4×5 matrix starts as identity. bindData writes the
 * item color's channels, as fractions of 255, onto its diagonal, then renders colorView in a
 * hardware layer whose paint carries that filter. Selection toggles the option icon and the
 * content holder, and a click dispatches selection before the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.ColorItem;

/**
 * SmallColorViewHolder which can select and deselect Items.
 */
@Keep
public class SmallColorViewHolder extends f_2.b_2<ColorItem, Void> implements View.OnClickListener {
  private final TextView textView;
  private final View colorView;
  private final View itemOptionIcon;
  public final View contentHolder;

  /**
   * Row-major 4×5 identity; indices 0, 6, 12 and 18 are the red, green, blue and alpha scale
   * factors, and the offset column stays 0.
   */
  private final float[] colorMatrixValues = new float[]{1f, 0, 0, 0, 0f, 0f, 1f, 0, 0, 0f, 0, 0, 1f, 0, 0f, 0, 0, 0, 1f, 0};
  private final Paint paint = new Paint();

  /**
   * Pass the view to a {@link SmallColorViewHolder} instance.
   *
   * @param itemView The ViewItem to use.
   */
  @Keep
  public SmallColorViewHolder(@NonNull final View itemView) {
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

  @Override
  public void setSelectedState(boolean isSelected) {
    if (itemOptionIcon != null) {
      itemOptionIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    contentHolder.setSelected(isSelected);
  }

  @Override
  public void bindData(ColorItem item) {
    itemView.setContentDescription(item.a);

    if (textView != null) {
      textView.setText(item.a);
    }

    if (colorView != null) {
      int color = item.k().a();
      int alpha = Color.alpha(color),
              r = Color.red(color),
              g = Color.green(color),
              b = Color.blue(color);
      colorMatrixValues[0] = (float) r / (float) 255;
      colorMatrixValues[6] = (float) g / (float) 255;
      colorMatrixValues[12] = (float) b / (float) 255;
      // E.g. 0x80FF0000 gives scales 1, 0, 0 and 128/255 ≈ 0.502, so a white pixel drawn in
      // colorView comes out half-transparent red.
      colorMatrixValues[18] = (float) alpha / (float) 255;
      paint.setColorFilter(new ColorMatrixColorFilter(colorMatrixValues));
      colorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
  }

}
