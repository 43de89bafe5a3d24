/*
 * Inflates a ConstraintLayout layout with an icon view and an included section, and hands that
 * included section to ImageListBinding.bind so its nested views are reached through the toolbar
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.network.eight.R;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class IncludedIconBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ImageListBinding toolbar;

  public IncludedIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ImageListBinding toolbar) {
    this.rootView = rootView;
    this.icon = icon;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the returned root is detached; findViewById's result type is
    // inferred from the constructor parameter, which is why no explicit cast appears for the icon.
    View root = inflater.inflate(R.layout.included_icon, null, false);
    return new IncludedIconBinding((ConstraintLayout) root, root.findViewById(R.id.iv_share_template_item_background),
        ImageListBinding.bind(root.findViewById(R.id.share_template_item_banner)));
  }
}
