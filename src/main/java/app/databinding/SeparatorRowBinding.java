/*
 * Binds an icon and a label found below a given view and stores that view itself, uncast, as
 * separator. bind returns the holder when both lookups succeed and otherwise throws, naming the
 * missing id.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import com.network.eight.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class SeparatorRowBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  public SeparatorRowBinding(@NonNull View separator, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView label) {
    this.separator = separator;
    this.icon = icon;
    this.label = label;
  }

  /**
   * Binds the like icon and count label that separator_row adds under root (MyLikeView).
   */
  @NonNull
  public static SeparatorRowBinding bind(@NonNull View root) {
    AppCompatImageView icon = ViewBindings.findChildViewById(root, R.id.iv_like_view_icon);
    AppCompatTextView label = ViewBindings.findChildViewById(root, R.id.tv_like_view_label);
    if (icon != null && label != null) {
      // root is stored as it is, so any View type is accepted here, unlike the bindings that cast
      // their root.
      return new SeparatorRowBinding(root, icon, label);
    }
    // If both views are missing, the icon id is reported because it is checked first.
    String missing = root.getResources().getResourceName(icon == null ? R.id.iv_like_view_icon : R.id.tv_like_view_label);
    throw new NullPointerException("Missing required view with ID: ".concat(missing));
  }
}
