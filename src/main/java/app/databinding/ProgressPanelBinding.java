/*
 * Inflates the shorts_player layout with no parent and exposes its views through final fields: a
 * nested ConstraintLayout, two image buttons, a ProgressBar, a linear progress indicator and two
 * text views. inflate does every lookup inside a single constructor call. getRoot returns the
 * outer ConstraintLayout, which the caller must attach to a container, because inflation here does
 * not.
 */
package app.databinding;

import com.network.eight.R;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressPanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout found inside rootView. The two fields share a type, so callers must
   * choose rootView for attaching and innerRoot for the nested container.
   */
  @NonNull
  public final ConstraintLayout innerRoot;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton actionButton;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Two image buttons and two text views share types, so only the argument order decides which
   * field each one fills.
   */
  public ProgressPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout innerRoot, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatImageButton actionButton, @NonNull ProgressBar spinner,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.innerRoot = innerRoot;
    this.backButton = backButton;
    this.actionButton = actionButton;
    this.spinner = spinner;
    this.progressIndicator = progressIndicator;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach false leaves the root standalone, and the layout params
    // from its XML are not applied until a container adds it.
    View rootView = inflater.inflate(R.layout.shorts_player, null, false);
    // The lookups run in argument order with findViewById over the whole tree. Each cast must fit
    // the layout's class for that id, or a ClassCastException is thrown.
    return new ProgressPanelBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView.findViewById(R.id.shorts_player_inner_root), (AppCompatImageButton) rootView.findViewById(R.id.shorts_player_back_button), (AppCompatImageButton) rootView.findViewById(R.id.shorts_player_action_button), (ProgressBar) rootView.findViewById(R.id.shorts_player_spinner), (LinearProgressIndicator) rootView.findViewById(R.id.shorts_player_progress_indicator), (AppCompatTextView) rootView.findViewById(R.id.shorts_player_title_text), (AppCompatTextView) rootView.findViewById(R.id.shorts_player_subtitle_text));
  }
}
