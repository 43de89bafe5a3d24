/*
 * Holds references to a video detail screen's views: back and options buttons, thumbnail,
 * background and play images, a reels animation, a like view, a list, a progress indicator, a
 * divider and several texts. All eighteen fields are final and set once by the constructor in one
 * long positional call. The class inflates nothing and looks nothing up, so the caller supplies
 * every view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.network.eight.customViews.MyLikeView;

public final class VideoDetailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageView backgroundImage;

  /**
   * companyText is typed as a MaterialButton, not a text view.
   */
  @NonNull
  public final MaterialButton companyText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final AppCompatTextView descriptionText;

  /**
   * divider is typed as plain View, so its slot accepts a view of any class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MyLikeView myLikeView;

  @NonNull
  public final AppCompatImageButton optionsButton;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView reelsCountText;

  @NonNull
  public final LottieAnimationView reelsLottie;

  @NonNull
  public final ShapeableImageView thumbImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CircularProgressIndicator viewProgress;

  @NonNull
  public final TextView viewText;

  public VideoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton companyText, @NonNull CircularProgressIndicator viewProgress,
      @NonNull View divider, @NonNull AppCompatImageButton optionsButton,
      @NonNull AppCompatImageButton backButton, @NonNull ShapeableImageView thumbImage,
      @NonNull AppCompatImageView backgroundImage, @NonNull AppCompatImageView playIcon,
      @NonNull LottieAnimationView reelsLottie, @NonNull MyLikeView myLikeView,
      @NonNull RecyclerView recyclerView, @NonNull TextView authorText,
      @NonNull AppCompatTextView descriptionText, @NonNull TextView dateText,
      @NonNull TextView reelsCountText, @NonNull TextView viewText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.companyText = companyText;
    this.viewProgress = viewProgress;
    this.divider = divider;
    this.optionsButton = optionsButton;
    this.backButton = backButton;
    this.thumbImage = thumbImage;
    this.backgroundImage = backgroundImage;
    this.playIcon = playIcon;
    this.reelsLottie = reelsLottie;
    this.myLikeView = myLikeView;
    this.recyclerView = recyclerView;
    this.authorText = authorText;
    this.descriptionText = descriptionText;
    this.dateText = dateText;
    this.reelsCountText = reelsCountText;
    this.viewText = viewText;
    this.titleText = titleText;
  }
}
