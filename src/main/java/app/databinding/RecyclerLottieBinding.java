/*
 * Inflates the recycler_lottie layout and binds it in one step. The root is inflated with no
 * parent and cast to ConstraintLayout, and six child ids are then checked in order. The first id
 * whose lookup returns null is turned into its resource name and thrown in a NullPointerException;
 * otherwise the found views go to the constructor. The class has no bind(View) method, so binding
 * always starts from a fresh inflate.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.network.eight.R;


/**
 * Holds a list screen with a Lottie lavRecyclerProgress, a close button and empty-state text.
 */
public final class RecyclerLottieBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final LottieAnimationView lavRecyclerProgress;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final AppCompatTextView tvRecyclerMessage;

  public RecyclerLottieBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout content, @NonNull final AppCompatImageButton closeButton,
      @NonNull final LottieAnimationView lavRecyclerProgress, @NonNull final RecyclerView list,
      @NonNull final TextView emptyText, @NonNull final AppCompatTextView tvRecyclerMessage) {
    this.rootView = rootView;
    this.content = content;
    this.closeButton = closeButton;
    this.lavRecyclerProgress = lavRecyclerProgress;
    this.list = list;
    this.emptyText = emptyText;
    this.tvRecyclerMessage = tvRecyclerMessage;
  }

  @NonNull
  public static RecyclerLottieBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root, unattached and without
    // container layout params.
    final View root = inflater.inflate(R.layout.recycler_lottie, null, false);
    final ConstraintLayout rootBinding = (ConstraintLayout) root;
    // The content field is the root itself rather than a looked-up child, so content and rootView
    // always refer to one object.
    final ConstraintLayout content = rootBinding;
    // Breaks out with the id of the first required view that is missing.
    int viewId;
    binding_1: {
      viewId = R.id.close_button;
      final AppCompatImageButton closeButton =
          (AppCompatImageButton) ViewBindings.findChildViewById(root, viewId);
      if (closeButton == null) {
        break binding_1;
      }
      // The progress animation is found under the id animation and the message text under
      // title_text; the field names do not match these ids.
      viewId = R.id.animation;
      final LottieAnimationView lavRecyclerProgress =
          (LottieAnimationView) ViewBindings.findChildViewById(root, viewId);
      if (lavRecyclerProgress == null) {
        break binding_1;
      }
      viewId = R.id.list;
      final RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, viewId);
      if (list == null) {
        break binding_1;
      }
      viewId = R.id.empty_text;
      final TextView emptyText = (TextView) ViewBindings.findChildViewById(root, viewId);
      if (emptyText == null) {
        break binding_1;
      }
      viewId = R.id.title_text;
      final AppCompatTextView tvRecyclerMessage =
          (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
      if (tvRecyclerMessage == null) {
        break binding_1;
      }
      // header_title must exist as well; if it is absent, the whole inflate fails even though the
      // five earlier views were found.
      viewId = R.id.header_title;
      final TextView title = (TextView) ViewBindings.findChildViewById(root, viewId);
      if (title == null) {
        break binding_1;
      }
      return new RecyclerLottieBinding(rootBinding, content, closeButton, lavRecyclerProgress, list, emptyText, tvRecyclerMessage);
    }
    // For example, a layout missing only empty_text ends here with viewId set to empty_text, since
    // close_button, animation and list were found first.
    final String resourceName = root.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
