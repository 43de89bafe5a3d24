/*
 * Inflates the shape_image_button layout and builds a binding over its button, shaped image and
 * three text views. inflate first checks all five ids and throws naming the first one not found.
 * It then looks them up again to build the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeImageButtonBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  public ShapeImageButtonBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton button, @NonNull final ShapeableImageView image,
      @NonNull final TextView title, @NonNull final TextView subtitle,
      @NonNull final TextView caption) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.caption = caption;
  }

  /**
   * Inflates shape_image_button unattached (NotificationPermissionSheet).
   */
  @NonNull
  public static ShapeImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.shape_image_button, null, false);
    // The array order matches the constructor parameters after the root: button, image, title,
    // subtitle, caption. ids[i] feeds argument i+1, so reordering this array changes which view
    // lands in which field.
    int[] ids = {R.id.bt_bottom_notification_send_to_settings, R.id.iv_bottom_sheet_notification_item_banner,
        R.id.tv_bottom_sheet_notification_cancel_notification, R.id.tv_bottom_sheet_notification_subtitle,
        R.id.tv_bottom_sheet_notification_caption};
    for (int id : ids) {
      if (ViewBindings.findChildViewById(root, id) == null) {
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
      }
    }
    // Each findViewById here takes its type from the constructor parameter it fills, so no cast is
    // written. The loop above has already thrown for any id not found.
    return new ShapeImageButtonBinding((ConstraintLayout) root, root.findViewById(ids[0]),
        root.findViewById(ids[1]), root.findViewById(ids[2]), root.findViewById(ids[3]),
        root.findViewById(ids[4]));
  }
}
