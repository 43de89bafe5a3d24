/*
 * Holds the views of the fragment_referral layout, whose root must be a FrameLayout. Both inflate
 * overloads inflate the layout and pass the root to bind. bind finds each child by id and hands
 * the views to the constructor in parameter order. The share row is bound separately as a
 * LoadingStateBinding over the view with id layout_referral_summary_share_layout, so its children
 * are read through layoutReferralSummaryShareLayout.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;

/**
 * Refer and earn (ReferralFragment): header, how-it-works list or points summary, the code share row, withdraw.
 */
public final class FragmentReferralBinding {
  /**
   * bind casts the view it receives to FrameLayout, so binding a root of another type throws
   * ClassCastException before any child lookup.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivReferralSummaryHeader;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout clReferralSummaryFreePreview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvReferralSummaryLearnMore;

  @NonNull
  public final LinearLayout llReferralSummaryPremiumView;

  @NonNull
  public final ConstraintLayout clReferralSummaryPremiumView;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView referralCountText;

  @NonNull
  public final MaterialButton btReferralSummaryWithdrawCash;

  /**
   * Nested binding; its lookups run inside the share-row view only, not across the whole referral
   * layout.
   */
  @NonNull
  public final LoadingStateBinding layoutReferralSummaryShareLayout;

  /**
   * bind passes the arguments in this exact order, so changing the parameter list means changing
   * bind's argument list with it.
   */
  public FragmentReferralBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivReferralSummaryHeader, @NonNull TextView titleText, @NonNull ConstraintLayout clReferralSummaryFreePreview, @NonNull RecyclerView recyclerView, @NonNull TextView tvReferralSummaryLearnMore, @NonNull LinearLayout llReferralSummaryPremiumView, @NonNull ConstraintLayout clReferralSummaryPremiumView, @NonNull TextView pointsText, @NonNull TextView referralCountText, @NonNull MaterialButton btReferralSummaryWithdrawCash, @NonNull LoadingStateBinding layoutReferralSummaryShareLayout) {
    this.rootView = rootView;
    this.ivReferralSummaryHeader = ivReferralSummaryHeader;
    this.titleText = titleText;
    this.clReferralSummaryFreePreview = clReferralSummaryFreePreview;
    this.recyclerView = recyclerView;
    this.tvReferralSummaryLearnMore = tvReferralSummaryLearnMore;
    this.llReferralSummaryPremiumView = llReferralSummaryPremiumView;
    this.clReferralSummaryPremiumView = clReferralSummaryPremiumView;
    this.pointsText = pointsText;
    this.referralCountText = referralCountText;
    this.btReferralSummaryWithdrawCash = btReferralSummaryWithdrawCash;
    this.layoutReferralSummaryShareLayout = layoutReferralSummaryShareLayout;
  }
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_ attributes are dropped until
    // the view is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent build the root's LayoutParams without adding it; the add
    // happens on the next line only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_referral, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentReferralBinding bind(@NonNull View root) {
    // Arguments are evaluated left to right, so the first child whose class differs from its field
    // type throws ClassCastException before the binding is built, and the share row is bound
    // through LoadingStateBinding before the constructor runs.
    return new FragmentReferralBinding((FrameLayout) root, (AppCompatImageView) root.findViewById(R.id.iv_referral_summary_header),
        (TextView) root.findViewById(R.id.title_text),
        (ConstraintLayout) root.findViewById(R.id.cl_referral_summary_free_preview),
        (RecyclerView) root.findViewById(R.id.recycler_view),
        (TextView) root.findViewById(R.id.tv_referral_summary_learn_more),
        (LinearLayout) root.findViewById(R.id.ll_referral_summary_premium_view),
        (ConstraintLayout) root.findViewById(R.id.cl_referral_summary_premium_view),
        (TextView) root.findViewById(R.id.points_text),
        (TextView) root.findViewById(R.id.referral_count_text),
        (MaterialButton) root.findViewById(R.id.bt_referral_summary_withdraw_cash),
        LoadingStateBinding.bind(root.findViewById(R.id.layout_referral_summary_share_layout)));
  }
}
