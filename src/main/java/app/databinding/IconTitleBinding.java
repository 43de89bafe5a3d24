/*
 * Holds an icon and a title TextView under a ConstraintLayout stored as rootLayout; the
 * constructor sets all three once, and with no getRoot here, callers read rootLayout directly.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class IconTitleBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivHeroShowItemTitle;

  @NonNull
  public final TextView titleText;

  public IconTitleBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView ivHeroShowItemTitle,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.ivHeroShowItemTitle = ivHeroShowItemTitle;
    this.titleText = titleText;
  }
}
