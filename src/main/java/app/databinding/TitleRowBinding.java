/*
 * Inflates a layout rooted in a ConstraintLayout and checks that an image child and a text child
 * exist, but keeps only the root.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;


public final class TitleRowBinding {

    @NonNull public final ConstraintLayout rootLayout;

    public TitleRowBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout  = rootLayout;
    }

    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached.
        View root = inflater.inflate(2131558663, null, false);
        int missingId = 2131362801;
        // Both children are checked only for presence. missingId moves to the second id before the
        // second lookup, so the message names whichever one is missing.
        if ((AppCompatImageView) ViewBindings.findChildViewById(root, 2131362801) != null) {
            missingId = 2131363826;
            if ((AppCompatTextView) ViewBindings.findChildViewById(root, 2131363826) != null) {
                return new TitleRowBinding((ConstraintLayout) root);
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
