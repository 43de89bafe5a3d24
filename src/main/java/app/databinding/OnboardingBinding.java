/*
 * Inflates the telve_lix layout with no parent and keeps its root ConstraintLayout, close button,
 * Lottie animation and ViewPager2 in final fields. The whole holder is built in one constructor
 * call, and getRoot returns the root for the caller to add to a container.
 */
package app.databinding;

import com.network.eight.R;
import android.view.View;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

public final class OnboardingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ViewPager2 pager;

  public OnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull LottieAnimationView animation,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.animation = animation;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the root is not placed anywhere, and its XML layout
    // params wait until a container adds it.
    View rootView = inflater.inflate(R.layout.telve_lix, null, false);
    // findViewById searches the whole inflated tree by id. Each cast must match the view's class
    // in the layout, or a ClassCastException is thrown here.
    return new OnboardingBinding((ConstraintLayout) rootView, (AppCompatImageButton) rootView.findViewById(R.id.telve_lix_close_button), (LottieAnimationView) rootView.findViewById(R.id.telve_lix_animation), (ViewPager2) rootView.findViewById(R.id.telve_lix_pager));
  }
}
