/*
 * Binds the share_list layout: a frame root holding a notify button, a share button, a content
 * section, a progress animation, a footer, a list and three text views. inflate builds the tree
 * with no parent and passes it to bind. bind checks eleven child ids in order and throws with the
 * name of the first one not found. The root frame is stored twice, as rootView and as container.
 */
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


public final class ShareListBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton btPublishedContentInfoNotifyMe;

  @NonNull
  public final ShareButton shareButton;

  @NonNull
  public final ConstraintLayout clRecyclerExtraInfo;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LottieAnimationView lavRecyclerProgress;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatTextView tvRecyclerMessage;

  /**
   * Twelve references in declaration order; frame and container share the FrameLayout type, and
   * emptyText and subtitle share TextView, so argument order matters.
   */
  public ShareListBinding(@NonNull final FrameLayout rootView,
      @NonNull final MaterialButton btPublishedContentInfoNotifyMe, @NonNull final ShareButton shareButton,
      @NonNull final ConstraintLayout clRecyclerExtraInfo, @NonNull final FrameLayout frame,
      @NonNull final FrameLayout container, @NonNull final LottieAnimationView lavRecyclerProgress,
      @NonNull final LinearLayout footer,
      @NonNull final RecyclerView list, @NonNull final TextView emptyText,
      @NonNull final TextView subtitle, @NonNull final AppCompatTextView tvRecyclerMessage) {
    this.rootView = rootView;
    this.btPublishedContentInfoNotifyMe = btPublishedContentInfoNotifyMe;
    this.shareButton = shareButton;
    this.clRecyclerExtraInfo = clRecyclerExtraInfo;
    this.frame = frame;
    this.container = container;
    this.lavRecyclerProgress = lavRecyclerProgress;
    this.footer = footer;
    this.list = list;
    this.emptyText = emptyText;
    this.subtitle = subtitle;
    this.tvRecyclerMessage = tvRecyclerMessage;
  }

  /**
   * rootView must be a FrameLayout: it is cast for container partway through the checks and again
   * when the binding is built.
   */
  @NonNull
  public static ShareListBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The fields use their own names: the notify button is action_button, the extra-info section
      // is content, and the progress animation is animation.
      id = R.id.action_button;
      final MaterialButton btPublishedContentInfoNotifyMe = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btPublishedContentInfoNotifyMe == null) {
        break missingId;
      }

      id = R.id.share_button;
      final ShareButton shareButton = (ShareButton) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.content;
      final ConstraintLayout clRecyclerExtraInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRecyclerExtraInfo == null) {
        break missingId;
      }

      id = R.id.frame;
      final FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Container is not searched for; it is the root cast to FrameLayout, so a different root
      // type throws ClassCastException here, after the first four views were found.
      final FrameLayout container = (FrameLayout) rootView;

      id = R.id.animation;
      final LottieAnimationView lavRecyclerProgress =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lavRecyclerProgress == null) {
        break missingId;
      }

      // The included icon_text view is required but is held only as a plain View, with no cast.
      id = R.id.icon_text;
      final View iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }
      // IconTextBinding.bind runs on that child before the later ids are checked; any exception it
      // throws leaves this method, and its result is not kept.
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

      // The empty-state and subtitle ids carry a share_ prefix, while the message view uses
      // title_text.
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
      final AppCompatTextView tvRecyclerMessage =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecyclerMessage == null) {
        break missingId;
      }

      return new ShareListBinding((FrameLayout) rootView, btPublishedContentInfoNotifyMe, shareButton, clRecyclerExtraInfo, frame,
          container, lavRecyclerProgress, footer, list, emptyText, subtitle, tvRecyclerMessage);
    }
    // Example: a layout with every view except footer gets here with id equal to footer, because
    // each earlier check passed; getResourceName then gives its full package:id/footer name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a container; a
   * missing view fails here through bind.
   */
  @NonNull
  public static ShareListBinding inflate(@NonNull final LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.share_list, null, false));
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
