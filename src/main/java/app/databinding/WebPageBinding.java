package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the web page layout's views. The root is stored as coordinator and there is no rootView
 * field. The app bar, scroll view, list and web view are independent references, and no listeners
 * or scrolling behaviour are set on them here.
 */
public final class WebPageBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View divider;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WebView webView;

  public WebPageBinding(@NonNull CoordinatorLayout coordinator, @NonNull AppBarLayout appBar,
      @NonNull View divider, @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageButton backButton, @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView recyclerView, @NonNull WebView webView) {
    this.coordinator = coordinator;
    this.appBar = appBar;
    this.divider = divider;
    this.fragmentContainer = fragmentContainer;
    this.backButton = backButton;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.webView = webView;
  }

}
