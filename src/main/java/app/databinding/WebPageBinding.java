/*
 * Inflates a layout with a CoordinatorLayout root and gathers its app bar, divider, fragment
 * container, back button, scroll view, list and WebView into fields. inflate looks each view up by
 * id and passes it to the constructor, which stores the views under field names that differ from
 * its parameter names. getRoot returns the coordinator.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.network.eight.R;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class WebPageBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppBarLayout ablPayment;

  @NonNull
  public final View divider;

  @NonNull
  public final FragmentContainerView fcvSubscriptionPaymentResultContainer;

  @NonNull
  public final AppCompatImageButton ibSubscriptionBackIcon;

  @NonNull
  public final NestedScrollView nsvPayment;

  @NonNull
  public final RecyclerView rvPaymentOptions;

  @NonNull
  public final WebView webviewRazorpay;

  /**
   * Parameters map to fields by position: appBar to ablPayment, fragmentContainer to
   * fcvSubscriptionPaymentResultContainer, backButton to ibSubscriptionBackIcon, scrollView to
   * nsvPayment, recyclerView to rvPaymentOptions, and webView to the WebView field.
   */
  public WebPageBinding(@NonNull CoordinatorLayout coordinator, @NonNull AppBarLayout appBar,
      @NonNull View divider, @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageButton backButton, @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView recyclerView, @NonNull WebView webView) {
    this.coordinator = coordinator;
    this.ablPayment = appBar;
    this.divider = divider;
    this.fcvSubscriptionPaymentResultContainer = fragmentContainer;
    this.ibSubscriptionBackIcon = backButton;
    this.nsvPayment = scrollView;
    this.rvPaymentOptions = recyclerView;
    this.webviewRazorpay = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return coordinator;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.web_page, null, false);
    // No lookup is checked for null; divider takes its view from the payment_divider id and needs
    // no cast because its field is a plain View.
    return new WebPageBinding((CoordinatorLayout) root, (AppBarLayout) root.findViewById(R.id.ablPayment),
        root.findViewById(R.id.payment_divider),
        (FragmentContainerView) root.findViewById(R.id.fcvSubscriptionPaymentResultContainer),
        (AppCompatImageButton) root.findViewById(R.id.ibSubscriptionBackIcon),
        (NestedScrollView) root.findViewById(R.id.nsvPayment),
        (RecyclerView) root.findViewById(R.id.rvPaymentOptions), (WebView) root.findViewById(R.id.webviewRazorpay));
  }
}
