/*
 * Keeps a constraint root with three plain image views and three shaped thumbnails, each numbered
 * 1 to 3. The constructor only assigns fields, and callers find and pass every view.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageGridBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final AppCompatImageView image3;

  @NonNull
  public final ShapeableImageView thumb1;

  @NonNull
  public final ShapeableImageView thumb2;

  @NonNull
  public final ShapeableImageView thumb3;

  /**
   * Arguments go as the three image views first, then the three thumbnails, each in ascending
   * number; swapping two arguments of the same type still compiles but binds the wrong view.
   */
  public ImageGridBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView image1, @NonNull final AppCompatImageView image2,
      @NonNull final AppCompatImageView image3, @NonNull final ShapeableImageView thumb1,
      @NonNull final ShapeableImageView thumb2, @NonNull final ShapeableImageView thumb3) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.thumb1 = thumb1;
    this.thumb2 = thumb2;
    this.thumb3 = thumb3;
  }
}
