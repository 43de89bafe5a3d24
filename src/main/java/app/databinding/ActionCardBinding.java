package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holder built only through the constructor. tvActionTitle and tvActionMessage share a type, so
 * swapping them in a call compiles but shows the title and message in each other's views.
 */
public final class ActionCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnJoinPlay;

  @NonNull
  public final ShapeableImageView ivActionIcon;

  @NonNull
  public final AppCompatTextView tvActionTitle;

  @NonNull
  public final AppCompatTextView tvActionMessage;

  public ActionCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnJoinPlay, @NonNull ShapeableImageView ivActionIcon,
      @NonNull AppCompatTextView tvActionTitle, @NonNull AppCompatTextView tvActionMessage) {
    this.rootView = rootView;
    this.btnJoinPlay = btnJoinPlay;
    this.ivActionIcon = ivActionIcon;
    this.tvActionTitle = tvActionTitle;
    this.tvActionMessage = tvActionMessage;
  }

}
