/*
 * Binds the profile_header3 layout, a profile image and five TextViews under a ConstraintLayout
 * root that serves as both rootView and layout. inflate builds the tree, optionally adds it to
 * parent, and passes the root to bind. bind checks each required child in a fixed order inside a
 * labeled block. The first null result breaks out with id still naming that child, and bind throws
 * with its resource name.
 */
package app.databinding;

import com.network.eight.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProfileHeaderBinding3 {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatImageView cProfileImage;

    @NonNull
    public final TextView cHeaderText;

    @NonNull
    public final TextView cLabelText;

    @NonNull
    public final TextView cCaptionText;

    @NonNull
    public final TextView cSubHeaderText;

    @NonNull
    public final TextView cDetailText;

    /**
     * The five TextView parameters share one type, and rootView and layout share ConstraintLayout,
     * so swapping arguments within either group compiles.
     */
    public ProfileHeaderBinding3(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout layout,
        @NonNull AppCompatImageView cProfileImage,
        @NonNull TextView cHeaderText,
        @NonNull TextView cLabelText,
        @NonNull TextView cCaptionText,
        @NonNull TextView cSubHeaderText,
        @NonNull TextView cDetailText
    ) {
        this.rootView = rootView;
        this.layout = layout;
        this.cProfileImage = cProfileImage;
        this.cHeaderText = cHeaderText;
        this.cLabelText = cLabelText;
        this.cCaptionText = cCaptionText;
        this.cSubHeaderText = cSubHeaderText;
        this.cDetailText = cDetailText;
    }

    @NonNull
    public static ProfileHeaderBinding3 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131362137;
            // This lookup runs before the root is cast, so a missing child with this id is
            // reported even when the root is not a ConstraintLayout.
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // If the top element is not a ConstraintLayout, this cast throws ClassCastException,
            // and it does so only after the first child lookup has passed.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = 2131362802;
            AppCompatImageView cProfileImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (cProfileImage == null) {
                break missingId;
            }

            id = 2131363674;
            TextView cHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cHeaderText == null) {
                break missingId;
            }

            id = 2131363797;
            // This view is required like the others: a null result here stops bind with this id in
            // the message.
            TextView extraText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = 2131363831;
            TextView cLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cLabelText == null) {
                break missingId;
            }

            id = 2131363832;
            TextView cCaptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cCaptionText == null) {
                break missingId;
            }

            id = 2131363833;
            TextView cSubHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cSubHeaderText == null) {
                break missingId;
            }

            id = 2131363834;
            TextView cDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cDetailText == null) {
                break missingId;
            }

            return new ProfileHeaderBinding3(layout, layout, cProfileImage, cHeaderText, cLabelText,
                    cCaptionText, cSubHeaderText, cDetailText);
        }
        // Example: if cProfileImage is absent, the header layout lookup has passed and id holds
        // the value assigned just before the image lookup, so the message ends with that id's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_header3, parent, false);
    // Inflation never attaches; the explicit addView keeps parent's layout parameters on root and
    // needs a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
}
