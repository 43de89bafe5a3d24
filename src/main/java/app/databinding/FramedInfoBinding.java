/*
 * Holds a row's views (a ConstraintLayout root, a FrameLayout avatar frame, a chevron image and
 * three TextViews) in final fields that the constructor sets once.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FramedInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView usernameText;

  /**
   * subtitleText, titleText and usernameText all take a TextView, so the compiler cannot catch
   * them being passed in the wrong order.
   */
  public FramedInfoBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout avatarFrame,
      @NonNull AppCompatImageView chevron, @NonNull TextView subtitleText,
      @NonNull TextView titleText, @NonNull TextView usernameText) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.chevron = chevron;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.usernameText = usernameText;
  }
}
