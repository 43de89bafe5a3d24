/*
 * Holds the views of fragment_premium_loss_prompt, whose root is a FrameLayout. The private
 * constructor is reached from inflate, which inflates with no parent. The constructor then finds
 * each child with findViewById, typed by the field it is assigned to. The plan-info block is
 * wrapped in a ProfileHeaderBinding3 built from the view under layoutPremiumLossPromptPlanInfo, so
 * its children are reached through that binding rather than through fields here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.network.eight.R;

/**
 * The win-back prompt's views: offer texts, plan card, feature and carousel lists, payment
 * buttons, the Razorpay web view and the result container.
 */
public final class FragmentPremiumLossPromptBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final AppCompatImageButton ibPremiumLossPromptCloseIcon;
  @NonNull
  public final MaterialButton btPremiumLossPromptSaveOffer;
  @NonNull
  public final MaterialButton btPremiumLossPromptBuy;
  @NonNull
  public final WebView wvPremiumLossPromptRazorPayWebView;
  /**
   * Nested binding whose lookups run inside the plan-info view only, so ids within that block are
   * resolved there and not across the whole layout.
   */
  @NonNull
  public final ProfileHeaderBinding3 layoutPremiumLossPromptPlanInfo;
  @NonNull
  public final LinearLayout llPremiumLossPromptOfferDescriptionLayout;
  @NonNull
  public final LinearLayout llPremiumLossPromptPaymentLayout;
  @NonNull
  public final TextView offerTitleText;
  @NonNull
  public final TextView planSubtitleText;
  @NonNull
  public final TextView offerText;
  @NonNull
  public final TextView offerDescriptionText;
  @NonNull
  public final TextView tvPremiumLossPromptSafePaymentText;
  @NonNull
  public final TextView tvPremiumLossPromptDaysLeft;
  @NonNull
  public final TextView tvPaymentRecurringInfo;
  @NonNull
  public final RecyclerView premiumFeatureList;
  @NonNull
  public final RecyclerView winBackList;
  @NonNull
  public final Spinner paymentSpinner;
  @NonNull
  public final FragmentContainerView fcvPremiumLossPromptResultContainer;

  /**
   * Each findViewById searches the whole tree from root, root itself included. The result is cast
   * to the field's type at assignment, so a view of a different class under an id fails with
   * ClassCastException.
   */
  private FragmentPremiumLossPromptBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    ibPremiumLossPromptCloseIcon = root.findViewById(R.id.ibPremiumLossPromptCloseIcon);
    btPremiumLossPromptSaveOffer = root.findViewById(R.id.btPremiumLossPromptSaveOffer);
    btPremiumLossPromptBuy = root.findViewById(R.id.btPremiumLossPromptBuy);
    wvPremiumLossPromptRazorPayWebView = root.findViewById(R.id.wvPremiumLossPromptRazorPayWebView);
    // The plan-info view is found first and then handed to ProfileHeaderBinding3.bind, which
    // resolves its children within that view.
    layoutPremiumLossPromptPlanInfo = ProfileHeaderBinding3.bind(root.findViewById(R.id.layoutPremiumLossPromptPlanInfo));
    llPremiumLossPromptOfferDescriptionLayout = root.findViewById(R.id.llPremiumLossPromptOfferDescriptionLayout);
    llPremiumLossPromptPaymentLayout = root.findViewById(R.id.llPremiumLossPromptPaymentLayout);
    offerTitleText = root.findViewById(R.id.offerTitleText);
    planSubtitleText = root.findViewById(R.id.planSubtitleText);
    offerText = root.findViewById(R.id.offerText);
    offerDescriptionText = root.findViewById(R.id.offerDescriptionText);
    tvPremiumLossPromptSafePaymentText = root.findViewById(R.id.tvPremiumLossPromptSafePaymentText);
    tvPremiumLossPromptDaysLeft = root.findViewById(R.id.tvPremiumLossPromptDaysLeft);
    tvPaymentRecurringInfo = root.findViewById(R.id.tvPaymentRecurringInfo);
    premiumFeatureList = root.findViewById(R.id.premiumFeatureList);
    winBackList = root.findViewById(R.id.winBackList);
    paymentSpinner = root.findViewById(R.id.paymentSpinner);
    // This id is the only snake_case one here while the others match their field names in
    // camelCase, so renaming it in the layout needs the matching change on this line.
    fcvPremiumLossPromptResultContainer = root.findViewById(R.id.fcv_premium_loss_prompt_result_container);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumLossPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped and the view is attached
    // nowhere until the caller places getRoot.
    return new FragmentPremiumLossPromptBinding(inflater.inflate(R.layout.fragment_premium_loss_prompt, null, false));
  }
}
