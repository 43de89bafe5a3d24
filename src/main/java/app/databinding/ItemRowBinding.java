package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds one row's root, icon and label. The references are final and set only in the constructor.
 */
public final class ItemRowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  public ItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  /** Inflates item_row (a share option: icon over label). */
  @NonNull
  public static ItemRowBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.network.eight.R.layout.item_row, parent, attachToParent);
    return new ItemRowBinding((ConstraintLayout) root, root.findViewById(com.network.eight.R.id.icon), root.findViewById(com.network.eight.R.id.label));
  }
}
