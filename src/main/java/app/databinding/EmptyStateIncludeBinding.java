package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The view included in empty_state. The code looks up none of its children.
 */
public final class EmptyStateIncludeBinding {
  @NonNull
  public final View rootView;

  private EmptyStateIncludeBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static EmptyStateIncludeBinding bind(@NonNull View rootView) {
    return new EmptyStateIncludeBinding(rootView);
  }
}
