/*
 * inflate builds fragment_downloaded_episodes with no parent and resolves four child views through
 * find, which throws NullPointerException naming the first absent id. The result gives typed
 * access to the root, an inner content layout, the back button, the list and a text view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemsScreenBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ibDownloadedEpisodesBackIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final RecyclerView itemsList;

  public ItemsScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageButton ibDownloadedEpisodesBackIcon,
      @NonNull RecyclerView itemsList, @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ibDownloadedEpisodesBackIcon = ibDownloadedEpisodesBackIcon;
    this.itemsList = itemsList;
    this.emptyText = emptyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates the downloaded episodes screen (fragment_downloaded_episodes). */
  public static ItemsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast needs the layout's root to be a ConstraintLayout; that root is both stored and
    // searched by find.
    ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_downloaded_episodes, null, false);
    // Java evaluates these arguments left to right, so the lookups stop at the first missing view;
    // tv_downloaded_episodes_title is the view stored as emptyText.
    return new ItemsScreenBinding(root, find(root, R.id.cl_downloaded_episodes_layout),
        find(root, R.id.ib_downloaded_episodes_back_icon), find(root, R.id.rv_downloaded_episodes_list),
        find(root, R.id.tv_downloaded_episodes_title));
  }

  /**
   * T is inferred from the constructor slot each call fills, so a view of the wrong class throws
   * ClassCastException at the call, while an absent one throws NullPointerException here.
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
