/*
 * Inflates a layout of an icon and a label inside a LinearLayout and keeps all three views.
 * inflate throws NullPointerException naming whichever of the two children is missing.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;


public final class IconLabelItemBinding {

    @NonNull public final LinearLayout rootLayout;
    @NonNull public final AppCompatImageView iconImage;
    @NonNull public final AppCompatTextView labelText;

    public IconLabelItemBinding(@NonNull LinearLayout rootLayout,
                                @NonNull AppCompatImageView iconImage,
                                @NonNull AppCompatTextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage  = iconImage;
        this.labelText  = labelText;
    }

    @NonNull
    public static IconLabelItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // parent only supplies layout params for the root; with attach false the view is not added
        // to it.
        View root = inflater.inflate(2131558659, parent, false);
        // Example: if the icon is found but the label is missing, missingId is reset to the second
        // id just before the throw. If the icon is missing, the label is never looked up and the
        // first id is reported.
        int missingId = 2131362740;
        AppCompatImageView iconImage  = (AppCompatImageView) ViewBindings.findChildViewById(root, 2131362740);
        if (iconImage != null) {
            LinearLayout rootLayout = (LinearLayout) root;
            AppCompatTextView  labelText  = (AppCompatTextView) ViewBindings.findChildViewById(root, 2131363679);
            if (labelText != null) {
                return new IconLabelItemBinding(rootLayout, iconImage, labelText);
            }
            missingId = 2131363679;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
