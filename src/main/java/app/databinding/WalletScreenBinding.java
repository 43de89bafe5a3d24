/*
 * Inflates wallet_screen and binds its CoordinatorLayout root, two buttons, two
 * CashStructureLayout panels, a fragment container, a back button, a progress bar, two
 * RecyclerViews and a text. It also wraps an included layout as a LoadingStateBinding. inflate
 * looks each child up with findViewById and passes them to the constructor, whose parameter order
 * differs from the field order. getRoot returns the root.
 */
package app.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.network.eight.R;
import com.network.eight.customViews.CashStructureLayout;

public final class WalletScreenBinding {

    @NonNull public final CoordinatorLayout rootLayout;
    @NonNull public final AppCompatImageButton ibReferralDetailBackIcon;
    /**
     * btReferralDetailWithdrawCash comes in as primaryButton and btReferralDetailMyReferrals as
     * secondaryButton.
     */
    @NonNull public final MaterialButton btReferralDetailWithdrawCash;
    @NonNull public final MaterialButton btReferralDetailMyReferrals;
    @NonNull public final RecyclerView cardList;
    @NonNull public final RecyclerView transactionList;
    @NonNull public final ProgressBar pbRewardsInfoProgress;
    @NonNull public final TextView emptyText;
    @NonNull public final FragmentContainerView fragmentContainer;
    @NonNull public final CashStructureLayout incomeLayout;
    @NonNull public final CashStructureLayout expenseLayout;
    /**
     * Held as a binding object rather than a View. It is built by LoadingStateBinding.bind from
     * the view under layout_referral_detail_share_layout and passed in as includedToolbar.
     */
    @NonNull public final LoadingStateBinding layoutReferralDetailShareLayout;

    /**
     * Three pairs of same-typed parameters sit side by side: the two buttons,
     * incomeLayout/expenseLayout and transactionList/cardList. Swapping either member of a pair
     * still compiles, so inflate must keep this order.
     */
    public WalletScreenBinding(@NonNull CoordinatorLayout rootLayout,
                               @NonNull MaterialButton primaryButton,
                               @NonNull MaterialButton secondaryButton,
                               @NonNull CashStructureLayout incomeLayout,
                               @NonNull CashStructureLayout expenseLayout,
                               @NonNull FragmentContainerView fragmentContainer,
                               @NonNull AppCompatImageButton backButton,
                               @NonNull LoadingStateBinding includedToolbar,
                               @NonNull ProgressBar progressBar,
                               @NonNull RecyclerView transactionList,
                               @NonNull RecyclerView cardList,
                               @NonNull TextView emptyText) {
        this.rootLayout        = rootLayout;
        this.btReferralDetailWithdrawCash     = primaryButton;
        this.btReferralDetailMyReferrals   = secondaryButton;
        this.incomeLayout      = incomeLayout;
        this.expenseLayout     = expenseLayout;
        this.fragmentContainer = fragmentContainer;
        this.ibReferralDetailBackIcon        = backButton;
        this.layoutReferralDetailShareLayout   = includedToolbar;
        this.pbRewardsInfoProgress       = progressBar;
        this.transactionList   = transactionList;
        this.cardList          = cardList;
        this.emptyText         = emptyText;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WalletScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root stays detached until the caller adds it.
        View root = inflater.inflate(R.layout.wallet_screen, null, false);
        // Arguments are evaluated left to right, so LoadingStateBinding.bind runs after the
        // buttons, panels, container and back icon are found. transaction_list fills
        // transactionList and card_list fills cardList, following the constructor order rather
        // than the field order.
        return new WalletScreenBinding((CoordinatorLayout) root,
                root.findViewById(R.id.bt_referral_detail_withdraw_cash),
                root.findViewById(R.id.bt_referral_detail_my_referrals),
                root.findViewById(R.id.income_layout), root.findViewById(R.id.expense_layout),
                root.findViewById(R.id.fcv_referral_detail_child_container),
                root.findViewById(R.id.ib_referral_detail_back_icon),
                LoadingStateBinding.bind(root.findViewById(R.id.layout_referral_detail_share_layout)),
                root.findViewById(R.id.pb_rewards_info_progress),
                root.findViewById(R.id.transaction_list), root.findViewById(R.id.card_list),
                root.findViewById(R.id.empty_text));
    }
}
