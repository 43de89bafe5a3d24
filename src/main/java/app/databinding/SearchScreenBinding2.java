/*
 * Binds an already inflated search_screen layout: a ConstraintLayout root, an inner content
 * layout, an EditText, a TextView, three fragment containers, a back icon, the typing box row and
 * a NestedScrollView. bind only looks the views up and passes them to the constructor. getRoot
 * returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;
import com.network.eight.R;

public final class SearchScreenBinding2 {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final EditText etSearchSearchBox;
    /**
     * fcvSearchBrowseByCategoryContainer is filled from filter_fragment and
     * fcvSearchChildContainer from searchContainerView. contentLayout comes from cl_search_content
     * and scrollView from nsv_search_scroll.
     */
    @NonNull public final FragmentContainerView fcvSearchBrowseByCategoryContainer;
    @NonNull public final FragmentContainerView fcvSearchChildContainer;
    @NonNull public final FragmentContainerView fcvSearchViewAllContainer;
    @NonNull public final ImageView ivSearchBackIcon;
    @NonNull public final LinearLayout llSearchTypingBoxLayout;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final TextView tvSearchSearchBox;

    /**
     * Parameters follow the field declaration order, so bind's arguments must keep this exact
     * sequence.
     */
    public SearchScreenBinding2(@NonNull ConstraintLayout rootLayout,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull EditText etSearchSearchBox,
                                @NonNull FragmentContainerView fcvSearchBrowseByCategoryContainer,
                                @NonNull FragmentContainerView fcvSearchChildContainer,
                                @NonNull FragmentContainerView fcvSearchViewAllContainer,
                                @NonNull ImageView ivSearchBackIcon,
                                @NonNull LinearLayout llSearchTypingBoxLayout,
                                @NonNull NestedScrollView scrollView,
                                @NonNull TextView tvSearchSearchBox) {
        this.rootLayout     = rootLayout;
        this.contentLayout  = contentLayout;
        this.etSearchSearchBox    = etSearchSearchBox;
        this.fcvSearchBrowseByCategoryContainer = fcvSearchBrowseByCategoryContainer;
        this.fcvSearchChildContainer   = fcvSearchChildContainer;
        this.fcvSearchViewAllContainer = fcvSearchViewAllContainer;
        this.ivSearchBackIcon      = ivSearchBackIcon;
        this.llSearchTypingBoxLayout    = llSearchTypingBoxLayout;
        this.scrollView     = scrollView;
        this.tvSearchSearchBox      = tvSearchSearchBox;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /** Binds an inflated search_screen. */
    public static SearchScreenBinding2 bind(@NonNull View root) {
        // There is no inflate here: the caller inflates search_screen and passes its root, which
        // is cast to ConstraintLayout. Each findChildViewById call searches the views below root.
        // Its result is cast to the parameter type it fills, so a view of another type under an id
        // fails with ClassCastException.
        return new SearchScreenBinding2((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.cl_search_content),
                ViewBindings.findChildViewById(root, R.id.et_search_search_box),
                ViewBindings.findChildViewById(root, R.id.filter_fragment),
                ViewBindings.findChildViewById(root, R.id.searchContainerView),
                ViewBindings.findChildViewById(root, R.id.fcv_search_view_all_container),
                ViewBindings.findChildViewById(root, R.id.iv_search_back_icon),
                ViewBindings.findChildViewById(root, R.id.ll_search_typing_box_layout),
                ViewBindings.findChildViewById(root, R.id.nsv_search_scroll),
                ViewBindings.findChildViewById(root, R.id.tv_search_search_box));
    }
}
