package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.share.widget.ShareButton;
import com.google.android.material.button.MaterialButton;
import com.network.eight.R;


/**
 * Holds the views of the share_list layout, whose root is a FrameLayout. container is the root
 * itself, not a child.
 */
public final class ShareListBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ShareButton shareButton;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatTextView titleText;

  public ShareListBinding(@NonNull final FrameLayout rootView,
      @NonNull final MaterialButton actionButton, @NonNull final ShareButton shareButton,
      @NonNull final ConstraintLayout content, @NonNull final FrameLayout frame,
      @NonNull final FrameLayout container, @NonNull final LottieAnimationView animation,
      @NonNull final LinearLayout footer,
      @NonNull final RecyclerView list, @NonNull final TextView emptyText,
      @NonNull final TextView subtitle, @NonNull final AppCompatTextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.shareButton = shareButton;
    this.content = content;
    this.frame = frame;
    this.container = container;
    this.animation = animation;
    this.footer = footer;
    this.list = list;
    this.emptyText = emptyText;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }

  /**
   * Checks every required child of rootView in order and throws a NullPointerException naming the
   * first absent id. A root that is not a FrameLayout fails the cast with ClassCastException.
   */
  @NonNull
  public static ShareListBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_button;
      final MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      final ShareButton shareButton = (ShareButton) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.content;
      final ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.frame;
      final FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // container reuses the root, so it needs no id check and can never be reported missing.
      final FrameLayout container = (FrameLayout) rootView;

      id = R.id.animation;
      final LottieAnimationView animation =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.icon_text;
      final View iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }
      IconTextBinding.bind(iconText);

      id = R.id.footer;
      final LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.list;
      final RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The empty text and subtitle use share_-prefixed ids, while list and title_text use the
      // same ids as other layouts.
      id = R.id.share_empty_text;
      final TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.share_subtitle;
      final TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_text;
      final AppCompatTextView titleText =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ShareListBinding((FrameLayout) rootView, actionButton, shareButton, content, frame,
          container, animation, footer, list, emptyText, subtitle, titleText);
    }
    // id holds the value of the lookup that failed.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates share_list without a parent and passes it to bind, so the same missing-view checks
   * apply.
   */
  @NonNull
  public static ShareListBinding inflate(@NonNull final LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.share_list, null, false));
  }
}
