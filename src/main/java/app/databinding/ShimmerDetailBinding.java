/*
 * inflate builds fragment_my_space with no parent, resolves its button, reminder card, banner,
 * shimmer layout and an included row through find, and stores them in final fields beside the
 * root. The included row becomes a SummaryRowBinding through its bind method. getRoot and
 * contentScroll both lead to the same NestedScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ShimmerDetailBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btMySpaceAllowNotificationButton;

  @NonNull
  public final MaterialCardView cvMySpaceNotificationReminder;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final AppCompatImageView ivMySpaceSubscriptionBanner;

  @NonNull
  public final SummaryRowBinding includedContent;

  /**
   * shimmerLayout is a ShimmerFrameLayout. Nothing here starts or stops its shimmer.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  public ShimmerDetailBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btMySpaceAllowNotificationButton,
      @NonNull MaterialCardView cvMySpaceNotificationReminder, @NonNull AppCompatImageView ivMySpaceSubscriptionBanner,
      @NonNull SummaryRowBinding includedContent, @NonNull NestedScrollView contentScroll,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.btMySpaceAllowNotificationButton = btMySpaceAllowNotificationButton;
    this.cvMySpaceNotificationReminder = cvMySpaceNotificationReminder;
    this.ivMySpaceSubscriptionBanner = ivMySpaceSubscriptionBanner;
    this.includedContent = includedContent;
    this.contentScroll = contentScroll;
    this.shimmerLayout = shimmerLayout;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /** Inflates the My Space screen (fragment_my_space). */
  public static ShimmerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The root must be a NestedScrollView for this cast, since it serves both as the root and as
    // contentScroll.
    NestedScrollView root = (NestedScrollView) inflater.inflate(R.layout.fragment_my_space, null, false);
    // contentScroll is the root itself, not a found child. Arguments are evaluated left to right,
    // so a missing id stops the remaining lookups, and SummaryRowBinding.bind is never called if
    // my_space_offer_layout is absent.
    return new ShimmerDetailBinding(root, find(root, R.id.bt_my_space_allow_notification_button),
        find(root, R.id.cv_my_space_notification_reminder), find(root, R.id.iv_my_space_subscription_banner),
        SummaryRowBinding.bind(find(root, R.id.my_space_offer_layout)), root,
        find(root, R.id.sfl_my_space_shimmer));
  }

  /**
   * Searches only under root for id; a null result throws NullPointerException with the full
   * resource name. For example, an absent sfl_my_space_shimmer, the last lookup, is reported only
   * after the other four succeed.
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
