/*
 * Binds an already inflated view that holds buttons, a constraint Group, a progress bar and text
 * views. Inside a labeled block, bind looks up eight ids in a fixed order, so the exception names
 * the first one missing; the holder is built only when every lookup succeeds. No field keeps the
 * root, so callers must hold on to the view they passed in.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;


public final class LoadingStateBinding {
  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView detailText;

  public LoadingStateBinding(@NonNull MaterialButton retryButton, @NonNull Group contentGroup,
      @NonNull AppCompatImageButton closeButton, @NonNull ProgressBar progressBar,
      @NonNull TextView messageText, @NonNull TextView detailText) {
    this.retryButton = retryButton;
    this.contentGroup = contentGroup;
    this.closeButton = closeButton;
    this.progressBar = progressBar;
    this.messageText = messageText;
    this.detailText = detailText;
  }

  /**
   * findChildViewById searches below rootView, not rootView itself, so rootView must be a
   * ViewGroup whose descendants carry these ids.
   */
  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // Each id is assigned just before its lookup, so a break leaves the failing id in place. For
      // example, a null close button leaves id at the third value.
      id = 2131362012;
      MaterialButton retryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = 2131362477;
      Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131362555;
      AppCompatImageButton closeButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131362905;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131363115;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131363758;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131363762;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131363763;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;
      // The first two text lookups fill messageText and then detailText, in that order.
      return new LoadingStateBinding(retryButton, contentGroup, closeButton, progressBar, textView,
          textView2);
    }
    // Reached only through a break. getResourceName turns the held id into a readable name for the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
