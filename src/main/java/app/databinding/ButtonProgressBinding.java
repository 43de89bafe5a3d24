/*
 * Wraps an already inflated layout whose root is a FrameLayout holding a MaterialButton and a
 * ProgressBar; bind looks both children up once, and the public fields then give callers direct
 * access to them without further lookups.
 */
package app.databinding;

import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class ButtonProgressBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ProgressBar progressBar;

  public ButtonProgressBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.progressBar = progressBar;
  }

  /**
   * Binds an inflated button_progress root (MyLoadingButton).
   */
  @NonNull
  public static ButtonProgressBinding bind(@NonNull View root) {
    MaterialButton button = ViewBindings.findChildViewById(root, R.id.bt_loading_button);
    ProgressBar progressBar = ViewBindings.findChildViewById(root, R.id.pb_published_content_info_play_progress);
    // The binding is built only when neither lookup came back null, so both children are required.
    if (button != null && progressBar != null) {
      return new ButtonProgressBinding((FrameLayout) root, button, progressBar);
    }
    // When both views are absent, the button's id is the one reported, because the ternary tests
    // the button first.
    String missing = root.getResources().getResourceName(button == null ? R.id.bt_loading_button : R.id.pb_published_content_info_play_progress);
    throw new NullPointerException("Missing required view with ID: ".concat(missing));
  }
}
