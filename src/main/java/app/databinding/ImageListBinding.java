/*
 * Builds a binding for the image_list layout. inflate creates the tree with no parent and hands it
 * to bind, which requires five child ids in order. The binding keeps only the root, icon, title
 * and subtitle, and a missing id stops bind with a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.R;


public final class ImageListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  public ImageListBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView icon, @NonNull final TextView title,
      @NonNull final TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  /**
   * The root must itself be a ConstraintLayout, since it is cast when the binding is built.
   */
  @NonNull
  public static ImageListBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Divider and caption are in the required set too, so bind throws if either is absent.
      id = R.id.item_divider;
      final AppCompatImageView divider = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_icon;
      final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_title;
      final TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.caption;
      final TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.item_subtitle;
      final TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ImageListBinding((ConstraintLayout) rootView, icon, title, subtitle);
    }
    // For example, if item_icon is the first id not found, id still holds it here, and the message
    // gives its resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing null as parent means the root gets no layout params from a container and is not
   * attached, so the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.image_list, null, false));
  }
}
