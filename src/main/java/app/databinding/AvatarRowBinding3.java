package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.customViews.AvatarView;

/**
 * Binds a row showing an AvatarView beside a name. Both children are required and fixed for the
 * binding's lifetime.
 */
public final class AvatarRowBinding3 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final AppCompatTextView nameText;

  public AvatarRowBinding3(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatar,
      @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
  }
}
