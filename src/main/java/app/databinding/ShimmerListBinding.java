/*
 * Inflates a view under a caller-supplied parent without attaching it, then binds a Lottie
 * animation, a RecyclerView, a ShimmerFrameLayout and text views under a ConstraintLayout root.
 * Inside a labeled block, inflate looks up nine ids in a fixed order. A null lookup breaks out
 * with id still naming that view, and the code after the block throws with its resource name; the
 * holder is built only when every lookup succeeds.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;


public final class ShimmerListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatTextView fifthText;

  public ShimmerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmer, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText,
      @NonNull AppCompatTextView fourthText, @NonNull AppCompatTextView fifthText) {
    this.rootView = rootView;
    this.animation = animation;
    this.recyclerView = recyclerView;
    this.shimmer = shimmer;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  /**
   * parent is not annotated and may be null. Because attach is false, parent only shapes the
   * root's layout params during inflation, and the caller must add rootView itself.
   */
  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(2131558684, parent, false);
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // The root is cast before any lookup, so a root of another class throws ClassCastException
      // before any missing-id check runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Each id is assigned right before its lookup, so a break leaves the failing id in place.
      // For example, a null shimmer lookup leaves id at the third value.
      id = 2131362831;
      LottieAnimationView animation =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = 2131363213;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363293;
      ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = 2131363489;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131363490;
      AppCompatTextView textView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131363491;
      AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131363492;
      AppCompatTextView textView4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131363493;
      AppCompatTextView textView5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131363494;
      AppCompatTextView textView6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The five AppCompatTextView lookups fill firstText through fifthText in lookup order.
      return new ShimmerListBinding(root, animation, recyclerView, shimmer,
          textView2, textView3, textView4, textView5, textView6);
    }
    // Reachable only through a break. getResourceName resolves the held id, and the
    // NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
