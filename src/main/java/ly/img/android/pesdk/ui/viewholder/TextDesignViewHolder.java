/*
 * Shows a text-design item's icon through an ImageSourceView rendered with a tinting paint. The
 * constructor reads the imgly_icon_color attribute from the theme resource given by UiConfigTheme,
 * falling back to white. From that color it builds a matrix that desaturates the icon and then
 * scales each channel. bindData sets the item's image source and puts the image view in a hardware
 * layer with this paint. A click dispatches selection before the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.appsflyer.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

/**
 * TextDesignViewHolder which can select and deselect Items.
 */
@Keep
public class TextDesignViewHolder extends f_2.b_2<TextDesignItem, Void> implements View.OnClickListener {
  protected final ImageSourceView imageView;
  @NonNull
  public final View contentHolder;
  private Paint paint = new Paint();

  /**
   * Pass the view to a {@link TextDesignViewHolder} instance.
   *
   * @param itemView The ViewItem to use.
   */
  @Keep
  public TextDesignViewHolder(@NonNull View itemView) {
    super(itemView);
    this.imageView = itemView.findViewById(R.id.image);
    this.contentHolder = itemView.findViewById(com.network.eight.android.R.id.contentHolder);
    this.contentHolder.setOnClickListener(this);

    // Tint the icon in grayscale with the theme's icon color.
    UiConfigTheme uiConfigTheme = getStateHandler().N0(UiConfigTheme.class);
    int themeRes = uiConfigTheme.y();
    TypedArray ta = itemView.getContext().obtainStyledAttributes(themeRes, new int[]{com.network.eight.android.R.attr.imgly_icon_color});
    int color = ta.getColor(0, Color.WHITE);
    // The TypedArray has to be recycled once the color is read, before it is dropped.
    ta.recycle();
    ColorMatrix applyColorsMatrix = new ColorMatrix();
    ColorMatrix stickerPackIconMatrix = new ColorMatrix();
    stickerPackIconMatrix.setSaturation(0);
    // postConcat applies this scaling after the desaturation, so a gray value L becomes L·r/255,
    // L·g/255, L·b/255; e.g. icon color (255, 128, 0) turns white into that orange and mid-gray
    // 128 into about (128, 64, 0).
    stickerPackIconMatrix.postConcat(new ColorMatrix((new float[]{
        (float) Color.red(color) / 255f, 0, 0, 0, 0f,
        0f, (float) Color.green(color) / 255f, 0, 0, 0f,
        0f, 0f, (float) Color.blue(color) / 255f, 0, 0f,
        0f, 0f, 0f, (float) Color.alpha(color) / 255f, 0f
    })));
    stickerPackIconMatrix.postConcat(applyColorsMatrix);
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColorFilter(new ColorMatrixColorFilter(stickerPackIconMatrix));
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  public void bindData(TextDesignItem item) {
    ImageSource imageSource = item.i();
    if (imageView != null) {
      imageView.setImageSource(imageSource);
      // The layer paint's color filter tints everything the image view draws, and the same paint
      // is reused on every bind.
      imageView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

  }

  @Override
  public void setSelectedState(boolean isSelected) {
    contentHolder.setSelected(isSelected);
  }
}
