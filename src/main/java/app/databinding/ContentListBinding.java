/*
 * Inflates a horizontal list section whose root is a ConstraintLayout and keeps typed references
 * to its RecyclerView, its header text and its action texts. inflate resolves each required child
 * in a fixed sequence inside a labeled block. The first lookup that returns null breaks out with
 * id still holding that child's id, and the method throws with that id's resource name. The
 * one-argument overload delegates with a null parent, and getRoot returns the same object as
 * clHorizontalRecyclerParent.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ContentListBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final ConstraintLayout clHorizontalRecyclerParent;

    @NonNull
    public final AppCompatTextView tvFragmentWithHorizontalAddButton;

    @NonNull
    public final AppCompatTextView headerText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView showAllText;

    /**
     * headerText, tvFragmentWithHorizontalAddButton and actionText are all AppCompatTextView, and any of them also fits
     * the TextView slot, so a misordered call compiles.
     */
    public ContentListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout clHorizontalRecyclerParent,
        @NonNull RecyclerView recyclerView,
        @NonNull AppCompatTextView headerText,
        @NonNull TextView showAllText,
        @NonNull AppCompatTextView tvFragmentWithHorizontalAddButton,
        @NonNull AppCompatTextView actionText
    ) {
        this.rootView = rootView;
        this.clHorizontalRecyclerParent = clHorizontalRecyclerParent;
        this.recyclerView = recyclerView;
        this.headerText = headerText;
        this.showAllText = showAllText;
        this.tvFragmentWithHorizontalAddButton = tvFragmentWithHorizontalAddButton;
        this.actionText = actionText;
    }

    @NonNull
    public static ContentListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so parent, which may be null, only supplies layout parameters;
        // the caller adds the view to a container itself.
        View rootView = inflater.inflate(2131558582, parent, false);
        // Holds the id of the lookup in progress. It is assigned before each search, so after a
        // break it names exactly the child that was missing.
        int id;
        missingId: {
            // The root itself is the parent layout, so this cast throws ClassCastException before
            // any child lookup if the layout's top element is not a ConstraintLayout.
            ConstraintLayout clHorizontalRecyclerParent = (ConstraintLayout) rootView;

            id = 2131362800;
            // ViewBindings.findChildViewById searches the root's descendants and returns null when
            // the id is absent; each null result leaves the block at once, so the ids after it are
            // not checked.
            ShapeableImageView contentIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (contentIcon == null) {
                break missingId;
            }

            id = 2131362836;
            LottieAnimationView contentLoader = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (contentLoader == null) {
                break missingId;
            }

            id = 2131362904;
            LinearLayout contentOption = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentOption == null) {
                break missingId;
            }

            id = 2131363222;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363579;
            AppCompatTextView headerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = 2131363580;
            TextView showAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (showAllText == null) {
                break missingId;
            }

            id = 2131363581;
            AppCompatTextView tvFragmentWithHorizontalAddButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFragmentWithHorizontalAddButton == null) {
                break missingId;
            }

            id = 2131363582;
            AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = 2131363825;
            AppCompatTextView populateText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (populateText == null) {
                break missingId;
            }

            // The same root object fills both the rootView and clHorizontalRecyclerParent slots.
            return new ContentListBinding(clHorizontalRecyclerParent, clHorizontalRecyclerParent, recyclerView,
                    headerText, showAllText, tvFragmentWithHorizontalAddButton, actionText);
        }
        // Example: if the header text lookup fails, the icon, loader, option and recycler lookups
        // have already passed, and id still equals the value set just before the header lookup, so
        // getResourceName yields that entry's full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ContentListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflated root gets no layout parameters from a container.
        return inflate(inflater, null);
    }
}
