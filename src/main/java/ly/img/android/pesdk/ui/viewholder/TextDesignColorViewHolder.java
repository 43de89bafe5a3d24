/*
 * Binds a ColorItem to a text-design color row, painting the int from item.k().a() as the swatch
 * background and showing the item's a field as the label. A click dispatches the item click before
 * the selection, and the selected state is mirrored onto the content holder only.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.ColorItem;

/**
 * TextDesignColorViewHolder which can select and deselect Items.
 */
@Keep
public class TextDesignColorViewHolder
    extends f_2.b_2<ColorItem, Void>
    implements View.OnClickListener {

  private final View contentHolder;
  @NonNull
  private final View colorView;
  @NonNull
  private final TextView labelView;

  private AssetConfig assetConfig;

  /**
   * Pass the view to a {@link TextDesignColorViewHolder} instance.
   *
   * @param itemView The ViewItem to use.
   */
  @Keep
  public TextDesignColorViewHolder(@NonNull View itemView) {
    super(itemView);
    this.colorView = itemView.findViewById(R.id.colorView);
    this.labelView = itemView.findViewById(R.id.label);
    this.contentHolder = itemView.findViewById(R.id.contentHolder);

    this.contentHolder.setOnClickListener(this);

    this.assetConfig = stateHandler.N0(AssetConfig.class);
  }

  @Override
  public void onClick(View v) {
    dispatchOnItemClick();
    dispatchSelection();
  }

  @Override
  public void bindData(ColorItem item) {
    // colorView and labelView are used without null checks, so the bound layout has to contain
    // both ids.
    colorView.setBackgroundColor(item.k().a());
    labelView.setText(item.a);
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    contentHolder.setSelected(isSelected);
  }
}
