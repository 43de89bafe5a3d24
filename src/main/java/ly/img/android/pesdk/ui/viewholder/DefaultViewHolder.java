/*
 * Binds an AbstractItem to a row with a label and an ImageSourceView, and loads the preview in two
 * steps. bindData(item) sets the text and, when item.j() is true, sets the image source right
 * away; otherwise it blanks the image. In that case createAsyncData builds an AsyncResult that
 * bindData(item, data) shows later. A GIF source in the VESDK becomes a drawable and everything
 * else a bitmap. A click dispatches selection before the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.activity.c_2;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import sdk.SdkType;

/**
 * DefaultViewHolder which can select and deselect Items.
 */
@Keep
public class DefaultViewHolder extends f_2.b_2<AbstractItem, DefaultViewHolder.AsyncResult> implements View.OnClickListener {
  private final TextView textView;
  private final ImageSourceView imageView;
  public final View contentHolder;
  private final Context context;

  /**
   * The result type holding a bitmap, or a drawable if the item is a GIF.
   */
  public static final class AsyncResult {
    /**
     * Each constructor fills one field and leaves the other null; bindData(item, data) checks
     * bitmap first and falls back to drawable.
     */
    public Bitmap bitmap;
    public Drawable drawable;

    public AsyncResult(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public AsyncResult(Drawable drawable) {
      this.drawable = drawable;
    }
  }

  /**
   * Pass the view to a {@link DefaultViewHolder} instance.
   *
   * @param itemView The ViewItem to use.
   */
  @Keep
  public DefaultViewHolder(@NonNull View itemView) {
    super(itemView);
    this.textView = itemView.findViewById(R.id.label);
    this.imageView = itemView.findViewById(com.appsflyer.R.id.image);
    this.contentHolder = itemView.findViewById(R.id.contentHolder);
    this.contentHolder.setOnClickListener(this);
    context = itemView.getContext();
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  public AsyncResult createAsyncData(AbstractItem item) {
    // Returning null makes bindData(item, data) a no-op, so the image source set synchronously in
    // bindData(item) stays in place.
    if (imageView == null || item.j()) return null;
    ImageSource imageSource = item.i();
    if (imageSource != null && imageSource.getImageFormat() == ImageFileFormat.GIF) {
      // A context that is not a c_2 gives UNKNOWN, which skips the drawable branch and yields a
      // bitmap even for a GIF.
      SdkType sdkType = context instanceof c_2 ? ((c_2) context).a().z() : SdkType.UNKNOWN;
      // In the VESDK a GIF is shown as a drawable instead of a bitmap.
      if (sdkType == SdkType.VESDK) {
        return new AsyncResult(imageSource.getDrawable());
      }
    }

    // The requested size is 64 scaled by uiDensity and rounded, e.g. 2.625 × 64 = 168 px.
    Bitmap bitmap = item.f(Math.round(uiDensity * 64));
    return new AsyncResult(bitmap);
  }

  @Override
  public void bindData(AbstractItem item) {
    itemView.setContentDescription(item.c());

    if (textView != null) {
      textView.setText(item.c());
    }

    if (imageView != null) {
      if (item.j()) {
        imageView.setImageSource(item.i());
      } else {
        // Clears any earlier bitmap until the async result is bound.
        imageView.setImageBitmap(null);
      }
    }

  }

  @Override
  public void bindData(AbstractItem item, AsyncResult data) {
    if (imageView == null || data == null) return;
    Bitmap bitmap = data.bitmap;

    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    } else {
      // If item.f returned null, both fields are null and this call clears the image.
      imageView.setImageDrawable(data.drawable);
    }
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    contentHolder.setSelected(isSelected);
  }
}
