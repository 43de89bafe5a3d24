/*
 * Holds the views of an avatar-and-button layout: a constraint root with an avatar, a button, a
 * title and a subtitle. There is no inflate or bind factory, so a caller must find each view and
 * pass it to the constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.network.eight.customViews.AvatarView;

public final class AvatarButtonBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  public AvatarButtonBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AvatarView avatar, @NonNull final MaterialButton button,
      @NonNull final AppCompatTextView title, @NonNull final AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.button = button;
    this.title = title;
    this.subtitle = subtitle;
  }
}
