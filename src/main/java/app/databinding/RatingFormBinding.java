/*
 * Holds a ConstraintLayout root, a button, an image, an icon, two LinearLayout containers and a
 * MyRatingBar. The constructor is the only way to build it, so the caller looks the views up and
 * passes them in order. leftLayout and rightLayout share a type, so only argument position tells
 * them apart.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.network.eight.customViews.customRatingBar.MyRatingBar;

public final class RatingFormBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final MyRatingBar ratingBar;

  public RatingFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ShapeableImageView imageView, @NonNull ImageView icon,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull MyRatingBar ratingBar) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.icon = icon;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.ratingBar = ratingBar;
  }

}
