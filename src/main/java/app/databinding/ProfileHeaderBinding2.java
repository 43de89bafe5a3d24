/*
 * Holds a ConstraintLayout root, a nested content layout, an image, an icon and two text views.
 * The constructor is the only way to build it, so the caller looks the views up and supplies them
 * in parameter order. titleText and subtitleText share a type, so only their position tells them
 * apart.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileHeaderBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  public ProfileHeaderBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ShapeableImageView imageView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.content = content;
    this.imageView = imageView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

}
