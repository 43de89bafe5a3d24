/*
 * Inflates or binds the image_text layout: a root with an icon, a title and a subtitle. The
 * one-argument inflate forwards to the three-argument form with no parent. That form inflates the
 * layout, optionally attaches it, and calls bind to look the three children up by id.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  public ImageTextBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView icon, @NonNull final TextView title,
      @NonNull final TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true needs a non-null parent, because addView is called on it; the
   * parent is still given to the inflater, so the root gets layout params for that container.
   */
  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Each child is looked up with findViewById and passed straight to the constructor, with no
   * per-id check or error message.
   */
  @NonNull
  public static ImageTextBinding bind(@NonNull View root) {
    return new ImageTextBinding((ConstraintLayout) root, (AppCompatImageView) root.findViewById(R.id.icon),
        (TextView) root.findViewById(R.id.title),
        (TextView) root.findViewById(R.id.subtitle));
  }
}
