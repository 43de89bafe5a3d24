/*
 * Shows a font preview row: a sample text drawn in the item's typeface plus the item's name.
 * item.k resolves the FontAsset against the AssetConfig that the constructor fetches once.
 * bindData(item) applies the typeface at once only when asset.c() is true. createAsyncData
 * resolves the asset again so that bindData(item, data) can apply it. A click dispatches the item
 * click before the selection.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.appsflyer.R;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem;

/**
 * ViewHolder to hold the font type face preview set for {@link FontPreviewItem}
 */
@Keep
public class FontPreviewViewHolder
    extends f_2.b_2<FontPreviewItem, Typeface>
    implements View.OnClickListener {

  private final View contentHolder;
  @NonNull
  private final TextView textView;
  @NonNull
  private final TextView labelView;

  private AssetConfig assetConfig;

  @Keep
  public FontPreviewViewHolder(@NonNull View itemView) {
    super(itemView);
    this.textView = itemView.findViewById(R.id.text);
    this.labelView = itemView.findViewById(com.network.eight.android.R.id.label);
    this.contentHolder = itemView.findViewById(com.network.eight.android.R.id.contentHolder);

    this.contentHolder.setOnClickListener(this);

    this.assetConfig = stateHandler.N0(AssetConfig.class);
  }

  @Override
  public void onClick(View v) {
    dispatchOnItemClick();
    dispatchSelection();
  }

  @Override
  public Typeface createAsyncData(FontPreviewItem item) {
    FontAsset asset = item.k(assetConfig.C(FontAsset.class));
    return asset.b();
  }

  @Override
  public void bindData(FontPreviewItem item) {
    FontAsset asset = item.k(assetConfig.C(FontAsset.class));
    if (asset.c()) {
      textView.setTypeface(asset.b());
    }
    // Every row shows the same static FontAsset.i text, so only the typeface tells rows apart.
    textView.setText(FontAsset.i);
    labelView.setText(item.a);
  }

  @Override
  public void bindData(FontPreviewItem item, Typeface data) {
    super.bindData(item, data);
    // Applies the Typeface from createAsyncData, replacing any typeface that bindData(item) set.
    textView.setTypeface(data);
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    contentHolder.setSelected(isSelected);
  }
}
