/*
 * Keeps two ShapeableImageView references, the root and an inner image, each set once by the
 * constructor; the root view is itself an image.
 */
package app.databinding;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImagePairBinding {
  @NonNull
  public final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView imageView;

  public ImagePairBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }
}
