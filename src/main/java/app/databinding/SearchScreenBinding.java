/*
 * inflate builds users_fans with no parent, resolves its children through find, and binds the
 * included empty-state layout through ShareListBinding.bind. The result is one object holding the
 * search input, clear button, tabs, progress bar, content container and two texts. The fields are
 * final and set once, and getRoot returns the CoordinatorLayout to place on screen.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.network.eight.R;
import com.network.eight.customViews.MyNeumorphEditText;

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

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates users_fans (the followers/following screen) with no parent. Throws
   * NullPointerException naming the first id that does not resolve.
   */
  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast on the next line needs users_fans to have a CoordinatorLayout root; with no parent,
    // the root's own layout_ attributes yield no LayoutParams.
    View root = inflater.inflate(R.layout.users_fans, null, false);
    // Arguments run in constructor order, not field order: tv_users_fans_name becomes subtitleText
    // and tv_fans_load_more becomes titleText. layout_users_follow_recycler is found before bind
    // is called on it.
    return new SearchScreenBinding((CoordinatorLayout) root, find(root, R.id.et_users_fans_search),
        find(root, R.id.ib_users_fans_clear),
        ShareListBinding.bind(find(root, R.id.layout_users_follow_recycler)),
        find(root, R.id.ll_users_fans_content), find(root, R.id.pb_users_fans),
        find(root, R.id.tl_fans), find(root, R.id.tv_users_fans_name),
        find(root, R.id.tv_fans_load_more));
  }

  /**
   * Returns the child with this id, typed as the call site expects. An absent id throws
   * NullPointerException with the id's full resource name, and a view of another class throws
   * ClassCastException where the result is used.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
