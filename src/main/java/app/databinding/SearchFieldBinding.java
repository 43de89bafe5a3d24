package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Binds a search input with a clear icon. The root and container are both FrameLayout, so only
 * argument order separates them.
 */
public final class SearchFieldBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView clearButton;

  public SearchFieldBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText input,
      @NonNull FrameLayout container, @NonNull AppCompatImageView clearButton) {
    this.rootView = rootView;
    this.input = input;
    this.container = container;
    this.clearButton = clearButton;
  }
}
