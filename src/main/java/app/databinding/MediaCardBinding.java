/*
 * Holds a media card's views (a root and an inner ConstraintLayout, a shaped image, and badge,
 * caption and title texts), each set once by the constructor.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class MediaCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView titleText;

  /**
   * Three TextView slots and two ConstraintLayout slots sit side by side, so arguments passed out
   * of order still compile.
   */
  public MediaCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull ShapeableImageView imageView, @NonNull TextView badgeText,
      @NonNull TextView captionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.badgeText = badgeText;
    this.captionText = captionText;
    this.titleText = titleText;
  }
}
