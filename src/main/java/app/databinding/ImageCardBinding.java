/*
 * Keeps the constraint root of an image card along with a shaped avatar image, an icon and a
 * title. Each field is final and set once by the constructor; with no inflate or bind helper,
 * callers look the views up themselves.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  public ImageCardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView avatar, @NonNull final AppCompatImageView icon,
      @NonNull final AppCompatTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.title = title;
  }
}
