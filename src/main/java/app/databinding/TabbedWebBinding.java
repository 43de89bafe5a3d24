/*
 * Inflates or binds the tabbed_web layout and keeps its root ConstraintLayout and eleven child
 * views in final fields, among them a WebView, a ViewPager2, two Lottie animations and two
 * fragment containers. Both inflate overloads end in bind, which looks up every child with
 * findViewById and passes them all to the constructor in one call. getRoot returns the root.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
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

  @NonNull
  public final FragmentContainerView fcvDallaLixResultContainer;

  /**
   * Several parameters share a type, such as the two fragment containers, the two Lottie views and
   * the two text views, so argument order alone decides which field each view fills.
   */
  public TabbedWebBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageButton imageButton, @NonNull LottieAnimationView topAnimation,
      @NonNull LottieAnimationView bottomAnimation, @NonNull AppCompatSpinner spinner,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ViewPager2 pager, @NonNull WebView webView,
      @NonNull FragmentContainerView fcvDallaLixResultContainer) {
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
    this.fcvDallaLixResultContainer = fcvDallaLixResultContainer;
  }
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no parent-derived layout params
    // until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root to parent afterward only when asked, so
    // bind receives the inflated root rather than the parent. attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tabbed_web, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Accepts an already inflated view that must be a ConstraintLayout. findViewById searches root
   * and all its descendants.
   */
  @NonNull
  public static TabbedWebBinding bind(@NonNull View root) {
    // Arguments follow the constructor's order, and a child whose class does not fit its cast
    // throws ClassCastException here, before the holder exists.
    return new TabbedWebBinding((ConstraintLayout) root, (MaterialButton) root.findViewById(R.id.button),
        (FragmentContainerView) root.findViewById(R.id.fragmentContainer),
        (AppCompatImageButton) root.findViewById(R.id.image_button),
        (LottieAnimationView) root.findViewById(R.id.top_animation),
        (LottieAnimationView) root.findViewById(R.id.bottom_animation),
        (AppCompatSpinner) root.findViewById(R.id.spinner),
        (AppCompatTextView) root.findViewById(R.id.title_text),
        (AppCompatTextView) root.findViewById(R.id.subtitle_text),
        (ViewPager2) root.findViewById(R.id.vp_dalla_lix_pager),
        (WebView) root.findViewById(R.id.web_view),
        (FragmentContainerView) root.findViewById(R.id.fcvDallaLixResultContainer));
  }
}
