package app.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds a FrameLayout root holding an image and a ProgressBar. All three references are required
 * and final.
 */
public final class ImageLoaderBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ProgressBar progressBar;

  public ImageLoaderBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView image,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.image = image;
    this.progressBar = progressBar;
  }
}
