/*
 * Inflates a layout with a ConstraintLayout root and collects a nested content layout, a
 * FrameLayout, a Lottie animation view, a message text view and a ViewPager2 into fields. The
 * lookups are not checked, so each field simply holds whatever findViewById returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.network.eight.R;

public final class PagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout flNoInternetTrending;

  @NonNull
  public final LottieAnimationView lavTrendingProgress;

  @NonNull
  public final AppCompatTextView tvTrendingMessage;

  @NonNull
  public final ViewPager2 pager;

  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull FrameLayout flNoInternetTrending, @NonNull LottieAnimationView lavTrendingProgress,
      @NonNull AppCompatTextView tvTrendingMessage, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.content = content;
    this.flNoInternetTrending = flNoInternetTrending;
    this.lavTrendingProgress = lavTrendingProgress;
    this.tvTrendingMessage = tvTrendingMessage;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is cast once up front, so a top-level view that is not a ConstraintLayout fails
    // here before any child lookup.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.trending_pager, null, false);
    // Each findViewById type is inferred from its argument position, so swapping two ids still
    // compiles and fails only at run time with ClassCastException.
    return new PagerBinding(root, root.findViewById(R.id.content), root.findViewById(R.id.fl_no_internet_trending),
        root.findViewById(R.id.lav_trending_progress), root.findViewById(R.id.tv_trending_message),
        root.findViewById(R.id.pager));
  }
}
