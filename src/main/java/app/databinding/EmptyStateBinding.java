/*
 * Inflates a layout and fills nine fields for a search screen: a ConstraintLayout root, a
 * FrameLayout, a Lottie animation, two RecyclerViews and three text views. inflate walks the
 * required children one by one, each lookup nested inside the success of the one before, and also
 * passes an included view to EmptyStateIncludeBinding. The binding is built only when every lookup
 * succeeds; otherwise inflate throws NullPointerException naming the missing child. getRoot
 * returns the root.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;


public final class EmptyStateBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final LottieAnimationView lavCategorySearchProgress;
    @NonNull public final RecyclerView rvCategorySearchCategoryRecycler;
    @NonNull public final RecyclerView rvCategorySearchResults;
    @NonNull public final AppCompatTextView tvCategorySearchTitle;
    @NonNull public final AppCompatTextView tvCategorySearchMessage;
    @NonNull public final AppCompatTextView tvCategorySearchViewAll;

    /**
     * inflate passes the same root view for both rootLayout and clSearchCategoryParent, so both fields
     * refer to one object.
     */
    @NonNull public final ConstraintLayout clSearchCategoryParent;
    @NonNull public final FrameLayout flNoInternetSearch;

    public EmptyStateBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ConstraintLayout clSearchCategoryParent,
                             @NonNull FrameLayout flNoInternetSearch,
                             @NonNull LottieAnimationView lavCategorySearchProgress,
                             @NonNull RecyclerView rvCategorySearchCategoryRecycler,
                             @NonNull RecyclerView rvCategorySearchResults,
                             @NonNull AppCompatTextView tvCategorySearchTitle,
                             @NonNull AppCompatTextView tvCategorySearchMessage,
                             @NonNull AppCompatTextView tvCategorySearchViewAll) {
        this.rootLayout     = rootLayout;
        this.clSearchCategoryParent  = clSearchCategoryParent;
        this.flNoInternetSearch = flNoInternetSearch;
        this.lavCategorySearchProgress  = lavCategorySearchProgress;
        this.rvCategorySearchCategoryRecycler       = rvCategorySearchCategoryRecycler;
        this.rvCategorySearchResults     = rvCategorySearchResults;
        this.tvCategorySearchTitle     = tvCategorySearchTitle;
        this.tvCategorySearchMessage  = tvCategorySearchMessage;
        this.tvCategorySearchViewAll     = tvCategorySearchViewAll;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false returns the inflated root detached, with no layout
        // params from a container.
        View root = inflater.inflate(2131558568, null, false);
        ConstraintLayout layout = (ConstraintLayout) root;
        // missingId is set to the id of each lookup just before it runs, so whichever lookup
        // returns null leaves its own id behind when control falls through to the throw.
        int missingId = 2131362441;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(root, 2131362441);
        // Example: if the frame and the animation are found but the third lookup returns null,
        // missingId was last set just before that lookup, so the message names the third id.
        if (frame != null) {
            missingId = 2131362832;
            LottieAnimationView anim = (LottieAnimationView) ViewBindings.findChildViewById(root, 2131362832);
            if (anim != null) {
                missingId = 2131362857;
                View includeView = ViewBindings.findChildViewById(root, 2131362857);
                if (includeView != null) {
                    // Verifies the included layout has its required views.
                    EmptyStateIncludeBinding.bind(includeView);
                    // The binding returned for the included view is not kept in any field. If that
                    // call throws, inflate stops there, before the remaining lookups.
                    missingId = 2131363214;
                    RecyclerView list1 = (RecyclerView) ViewBindings.findChildViewById(root, 2131363214);
                    if (list1 != null) {
                        missingId = 2131363215;
                        RecyclerView list2 = (RecyclerView) ViewBindings.findChildViewById(root, 2131363215);
                        if (list2 != null) {
                            missingId = 2131363500;
                            AppCompatTextView hdr = (AppCompatTextView) ViewBindings.findChildViewById(root, 2131363500);
                            if (hdr != null) {
                                missingId = 2131363501;
                                AppCompatTextView sub = (AppCompatTextView) ViewBindings.findChildViewById(root, 2131363501);
                                if (sub != null) {
                                    missingId = 2131363502;
                                    AppCompatTextView footer = (AppCompatTextView) ViewBindings.findChildViewById(root, 2131363502);
                                    if (footer != null) {
                                        // The argument order must match the constructor: the
                                        // frame, the animation, then the two lists and three texts
                                        // in the order they were found.
                                        return new EmptyStateBinding(layout, layout, frame, anim,
                                                list1, list2, hdr, sub, footer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns missingId into its
        // full resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
