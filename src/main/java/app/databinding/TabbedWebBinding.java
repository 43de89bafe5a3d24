package app.databinding;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds direct references to the views of one layout so callers skip repeated lookups. Every field
 * is final and non-null, so a binding is only valid once every view exists.
 */
public final class TabbedWebBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageButton imageButton;

  @NonNull
  public final LottieAnimationView topAnimation;

  @NonNull
  public final LottieAnimationView bottomAnimation;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final WebView webView;

  /**
   * Arguments are stored one-to-one. The two animations and the two texts share a type and are
   * told apart only by position, so swapped arguments still compile but bind the wrong views.
   */
  public TabbedWebBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageButton imageButton, @NonNull LottieAnimationView topAnimation,
      @NonNull LottieAnimationView bottomAnimation, @NonNull AppCompatSpinner spinner,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ViewPager2 pager, @NonNull WebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.fragmentContainer = fragmentContainer;
    this.imageButton = imageButton;
    this.topAnimation = topAnimation;
    this.bottomAnimation = bottomAnimation;
    this.spinner = spinner;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pager = pager;
    this.webView = webView;
  }
}
