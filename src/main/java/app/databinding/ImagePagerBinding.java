package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Image pager screen: a ViewPager2 plus a separate zoomable image, a loading indicator and a retry
 * button over a background view.
 */
public final class ImagePagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ShapeableImageView zoomableImage;

  /**
   * viewPager gets no adapter here. ViewPager2 shows no pages until the caller sets one.
   */
  public ImagePagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull ShapeableImageView zoomableImage, @NonNull ProgressBar loadingIndicator,
      @NonNull Button retryButton, @NonNull View backgroundView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.zoomableImage = zoomableImage;
    this.loadingIndicator = loadingIndicator;
    this.retryButton = retryButton;
    this.backgroundView = backgroundView;
    this.viewPager = viewPager;
  }
}
