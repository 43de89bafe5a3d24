package app.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

/**
 * Search screen views. rootLayout and contentLayout are both ConstraintLayout, and the three
 * fragment containers share one type. Only argument order keeps them apart.
 */
public final class SearchScreenBinding2 {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final EditText searchInput;
    @NonNull public final FragmentContainerView filterFragment;
    @NonNull public final FragmentContainerView listFragment;
    @NonNull public final FragmentContainerView detailFragment;
    @NonNull public final ImageView emptyIcon;
    /**
     * A LinearLayout, not an adapter-backed list, so entries appear only as child views added to
     * it.
     */
    @NonNull public final LinearLayout contentList;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final TextView titleText;

    public SearchScreenBinding2(@NonNull ConstraintLayout rootLayout,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull EditText searchInput,
                                @NonNull FragmentContainerView filterFragment,
                                @NonNull FragmentContainerView listFragment,
                                @NonNull FragmentContainerView detailFragment,
                                @NonNull ImageView emptyIcon,
                                @NonNull LinearLayout contentList,
                                @NonNull NestedScrollView scrollView,
                                @NonNull TextView titleText) {
        this.rootLayout     = rootLayout;
        this.contentLayout  = contentLayout;
        this.searchInput    = searchInput;
        this.filterFragment = filterFragment;
        this.listFragment   = listFragment;
        this.detailFragment = detailFragment;
        this.emptyIcon      = emptyIcon;
        this.contentList    = contentList;
        this.scrollView     = scrollView;
        this.titleText      = titleText;
    }
}
