/*
 * Groups a row's root ConstraintLayout with its avatar and name views; the constructor is the only
 * way to fill it and simply stores the three references, which stay fixed because the fields are
 * final.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.network.eight.customViews.AvatarView;

public final class AvatarRowBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView ivLeaderboardAvatar;

  @NonNull
  public final AppCompatTextView tvName;

  public AvatarRowBinding2(@NonNull ConstraintLayout rootView, @NonNull AvatarView ivLeaderboardAvatar,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivLeaderboardAvatar = ivLeaderboardAvatar;
    this.tvName = tvName;
  }

}
