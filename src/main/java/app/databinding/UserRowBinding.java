package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds the row's close button, image and text under a ConstraintLayout root.
 */
public final class UserRowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ShapeableImageView compactImage;

  @NonNull
  public final AppCompatTextView compactText;

  /**
   * Arguments follow this order, not the field order. Nothing checks for null.
   */
  public UserRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull ShapeableImageView compactImage,
      @NonNull AppCompatTextView compactText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.compactImage = compactImage;
    this.compactText = compactText;
  }
}
