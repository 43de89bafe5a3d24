/*
 * Holds a list screen's ConstraintLayout root, back button, progress bar, list and message text in
 * final fields set once by the constructor; getRoot hands back the root.
 */
package app.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List screen with a back button, a progress pbNotificationProgress and empty-state text. Spinner and list
 * visibility are left to callers.
 */
public final class LoadingListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ibNotificationBackIcon;

  @NonNull
  public final AppCompatTextView tvNotificationMessage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar pbNotificationProgress;

  /**
   * The progress bar comes second here, though it is declared last; every slot has a distinct,
   * unrelated type, so a misplaced argument does not compile.
   */
  public LoadingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ibNotificationBackIcon, @NonNull ProgressBar pbNotificationProgress,
      @NonNull RecyclerView list, @NonNull AppCompatTextView tvNotificationMessage) {
    this.rootView = rootView;
    this.ibNotificationBackIcon = ibNotificationBackIcon;
    this.pbNotificationProgress = pbNotificationProgress;
    this.list = list;
    this.tvNotificationMessage = tvNotificationMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
