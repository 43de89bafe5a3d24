package app.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;
import com.network.eight.customViews.MyNeumorphEditText;

/**
 * Search screen under a CoordinatorLayout root. emptyState is a ShareListBinding, so its views are
 * reached through it rather than through fields here.
 */
public final class SearchScreenBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton clearButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ShareListBinding emptyState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MyNeumorphEditText searchInput;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * subtitleText and titleText share a type, and this order differs from the field order. Keep
   * arguments aligned with these parameters.
   */
  public SearchScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MyNeumorphEditText searchInput, @NonNull AppCompatImageButton clearButton,
      @NonNull ShareListBinding emptyState, @NonNull LinearLayout contentContainer,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabs,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.emptyState = emptyState;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.tabs = tabs;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
