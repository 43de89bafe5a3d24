package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the pager layout's views. rootView and content are separate ConstraintLayout references.
 * Neither the pager's adapter nor the animation is configured here.
 */
public final class PagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewPager2 pager;

  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull FrameLayout frame, @NonNull LottieAnimationView animationView,
      @NonNull AppCompatTextView titleText, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.content = content;
    this.frame = frame;
    this.animationView = animationView;
    this.titleText = titleText;
    this.pager = pager;
  }

}
