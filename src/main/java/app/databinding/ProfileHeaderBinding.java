/*
 * Holds a header's ConstraintLayout root, a shaped image, a shield icon image and a text view,
 * each stored once by the constructor.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileHeaderBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final AppCompatImageView shieldIcon;

  @NonNull
  public final TextView textView;

  /**
   * A ShapeableImageView also fits the shieldIcon slot, so the two images can be swapped without a
   * compile error.
   */
  public ProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull AppCompatImageView shieldIcon,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.shieldIcon = shieldIcon;
    this.textView = textView;
  }
}
