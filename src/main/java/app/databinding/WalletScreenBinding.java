package app.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.network.eight.customViews.CashStructureLayout;

/**
 * Holds the wallet screen's views. No lookup happens here, so the caller must supply every view,
 * already found.
 */
public final class WalletScreenBinding {

    @NonNull public final CoordinatorLayout rootLayout;
    @NonNull public final AppCompatImageButton backButton;
    @NonNull public final MaterialButton primaryButton;
    @NonNull public final MaterialButton secondaryButton;
    @NonNull public final RecyclerView cardList;
    @NonNull public final RecyclerView transactionList;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView emptyText;
    @NonNull public final FragmentContainerView fragmentContainer;
    @NonNull public final CashStructureLayout incomeLayout;
    @NonNull public final CashStructureLayout expenseLayout;
    @NonNull public final LoadingStateBinding includedToolbar;

    /**
     * Arguments follow this order, not the field order above. primaryButton/secondaryButton,
     * incomeLayout/expenseLayout and transactionList/cardList each share a type. A swapped pair
     * still compiles and only goes wrong at run time.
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
        this.primaryButton     = primaryButton;
        this.secondaryButton   = secondaryButton;
        this.incomeLayout      = incomeLayout;
        this.expenseLayout     = expenseLayout;
        this.fragmentContainer = fragmentContainer;
        this.backButton        = backButton;
        this.includedToolbar   = includedToolbar;
        this.progressBar       = progressBar;
        this.transactionList   = transactionList;
        this.cardList          = cardList;
        this.emptyText         = emptyText;
    }
}
