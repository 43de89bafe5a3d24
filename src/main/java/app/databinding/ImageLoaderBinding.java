/*
 * Collects an image and a progress spinner found by id below a FrameLayout root. bind checks both
 * lookups and either builds the holder or throws an exception naming the id it could not find.
 */
package app.databinding;

import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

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

  /**
   * Binds an inflated image_loader root (MyNeumorphImageView).
   */
  @NonNull
  public static ImageLoaderBinding bind(@NonNull View root) {
    ShapeableImageView image = ViewBindings.findChildViewById(root, R.id.iv_neumorph_image);
    ProgressBar progressBar = ViewBindings.findChildViewById(root, R.id.pb_neumorph_image_progress);
    // Both views must be found; the root is cast only after this check passes.
    if (image != null && progressBar != null) {
      return new ImageLoaderBinding((FrameLayout) root, image, progressBar);
    }
    // When both views are missing, the image id is named because it is tested first.
    // getResourceName gives the full package:type/name form.
    String missing = root.getResources().getResourceName(image == null ? R.id.iv_neumorph_image : R.id.pb_neumorph_image_progress);
    throw new NullPointerException("Missing required view with ID: ".concat(missing));
  }
}
