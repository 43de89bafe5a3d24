/*
 * Gives typed access to the views of the indie_radio_list layout: inflate builds that layout with
 * no parent, fetches the action button, progress animation, list and message by id, and passes
 * them to the constructor, which keeps each in a final field. getRoot then returns the root
 * ConstraintLayout for the caller to place on screen.
 */
package app.databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.network.eight.R;

public final class AnimatedListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavIndieRadioListProgress;

  @NonNull
  public final AppCompatImageButton actionButton;

  @NonNull
  public final AppCompatTextView tvIndieRadioListMessage;

  @NonNull
  public final RecyclerView list;

  public AnimatedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton actionButton, @NonNull LottieAnimationView lavIndieRadioListProgress,
      @NonNull RecyclerView list, @NonNull AppCompatTextView tvIndieRadioListMessage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.lavIndieRadioListProgress = lavIndieRadioListProgress;
    this.list = list;
    this.tvIndieRadioListMessage = tvIndieRadioListMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflater returns the layout's root
    // unattached; the cast throws ClassCastException if that root is not a ConstraintLayout.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.indie_radio_list, null, false);
    // The findViewById results go straight into the constructor in its parameter order, so each id
    // must name a view whose class fits that slot, or the implied cast fails.
    return new AnimatedListBinding(root, root.findViewById(R.id.action_button),
        root.findViewById(R.id.lav_indie_radio_list_progress), root.findViewById(R.id.list),
        root.findViewById(R.id.tv_indie_radio_list_message));
  }
}
