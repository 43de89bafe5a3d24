/*
 * Binds a FolderItem to a row with a label and a preview image, and takes the selected look from
 * the item itself, because setSelectedState is empty. The image stays hidden at alpha 0 until the
 * async bitmap arrives. When item.j() is true, the image source is shown at once and no bitmap is
 * made. A click dispatches only the item click, never a selection.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class FolderViewHolder
    extends f_2.b_2<FolderItem, Bitmap>
    implements View.OnClickListener {

  private final TextView textView;
  private final ImageSourceView imageView;
  public final View contentHolder;

  @Keep
  public FolderViewHolder(@NonNull View itemView) {
    super(itemView);
    this.textView = itemView.findViewById(R.id.label);
    this.imageView = itemView.findViewById(com.appsflyer.R.id.image);
    this.contentHolder = itemView.findViewById(R.id.contentHolder);
    this.contentHolder.setOnClickListener(this);
    this.receiveTouches = true;
  }

  @Override
  public Bitmap createAsyncData(FolderItem item) {
    if (item.j()) {
      return null;
    }
    // The bitmap size is 64 scaled by uiDensity and rounded, e.g. density 1.5 gives 96 px.
    Bitmap bitmap = item.f(Math.round(uiDensity * 64));
    return bitmap;
  }

  @Override
  public void bindData(FolderItem item) {
    itemView.setContentDescription(item.a);
    itemView.setSelected(item.f);

    if (textView != null) {
      textView.setText(item.a);
    }

    if (imageView != null) {
      if (item.j()) {
        imageView.setAlpha(1f);
        imageView.setImageSource(item.i());
      } else {
        imageView.setAlpha(0f);
      }
    }

  }

  @Override
  public void bindData(FolderItem item, Bitmap data) {
    if (imageView != null) {
      imageView.setAlpha(1f);
      imageView.setImageBitmap(data);
    }
  }

  @Override
  public void onClick(View v) {
    dispatchOnItemClick();
  }

  @Override
  public void setSelectedState(boolean isSelected) {

  }
}
