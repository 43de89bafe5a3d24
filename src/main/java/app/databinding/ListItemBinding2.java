/*
 * Inflates a list row and keeps its icon and four text views; the root ConstraintLayout is also
 * used as the content layout. inflate looks up each required child in order inside a labeled
 * block. The first null lookup breaks out with id still naming that child, and the method throws
 * with its resource name. If no child is missing, it returns a binding in which rootView and
 * contentLayout are the same object.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemBinding2 {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ShapeableImageView iconImage;

    @NonNull
    public final AppCompatTextView primaryText;

    @NonNull
    public final AppCompatTextView secondaryText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * titleText and subtitleText share the TextView type, and primaryText and secondaryText share
     * AppCompatTextView, which also fits either TextView slot, so misordered arguments compile.
     */
    public ListItemBinding2(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout contentLayout,
        @NonNull ShapeableImageView iconImage,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText,
        @NonNull AppCompatTextView primaryText,
        @NonNull AppCompatTextView secondaryText
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @NonNull
    public static ListItemBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so parent, which may be null, only supplies layout parameters
        // and the row is not added to it.
        View rootView = inflater.inflate(2131558678, parent, false);
        int id;
        missingId: {
            // This cast of the root throws ClassCastException before any child lookup if the top
            // element is not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = 2131362815;
            ShapeableImageView iconImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363873;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363874;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363875;
            AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = 2131363876;
            AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            return new ListItemBinding2(contentLayout, contentLayout, iconImage,
                    titleText, subtitleText, primaryText, secondaryText);
        }
        // Example: if titleText is missing, the iconImage lookup has already succeeded, and id
        // holds the value set for titleText, so that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
