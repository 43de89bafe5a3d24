/*
 * Keeps references to a frame root, an inner frame, a shaped image and a caption text. There is
 * only a constructor, so the caller finds each view and passes it in.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

public final class FrameImageBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView caption;

  public FrameImageBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout container, @NonNull final ShapeableImageView image,
      @NonNull final TextView caption) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.caption = caption;
  }
}
