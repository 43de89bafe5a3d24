package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds a button, a shaped image and three text views. The fields are public and final, and the
 * constructor does no lookup or null check of its own.
 */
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
}
