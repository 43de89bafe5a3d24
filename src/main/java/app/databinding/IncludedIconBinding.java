package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class IncludedIconBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * toolbar is a nested ImageListBinding, not a view. Its views are reached through that object's
   * own fields.
   */
  @NonNull
  public final ImageListBinding toolbar;

  public IncludedIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ImageListBinding toolbar) {
    this.rootView = rootView;
    this.icon = icon;
    this.toolbar = toolbar;
  }

}
