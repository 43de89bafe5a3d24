/*
 * Keeps the views of a card that pairs a shaped avatar image with an icon and three text lines:
 * title, subtitle and caption. There is only a constructor, which stores each reference once, so
 * callers find the views and pass them in.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeImageBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView caption;

  /**
   * The three text arguments share one type, so their order must follow title, subtitle, caption.
   */
  public ShapeImageBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView avatar, @NonNull final AppCompatImageView icon,
      @NonNull final AppCompatTextView title, @NonNull final AppCompatTextView subtitle,
      @NonNull final AppCompatTextView caption) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.caption = caption;
  }
}
