/*
 * Binds an inflated row whose LinearLayout root holds four TextViews for title, subtitle, amount
 * and date. bind checks each required child in a fixed order, including a ConstraintLayout the
 * binding does not keep. It throws NullPointerException naming the first id it cannot find.
 * getRoot returns the root.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;


public final class SummaryRowBinding {

    @NonNull public final LinearLayout rootLayout;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView amountText;
    @NonNull public final TextView dateText;

    public SummaryRowBinding(@NonNull LinearLayout rootLayout,
                             @NonNull TextView titleText,
                             @NonNull TextView subtitleText,
                             @NonNull TextView amountText,
                             @NonNull TextView dateText) {
        this.rootLayout   = rootLayout;
        this.titleText    = titleText;
        this.subtitleText = subtitleText;
        this.amountText   = amountText;
        this.dateText     = dateText;
    }

    @NonNull
    public static SummaryRowBinding bind(@NonNull View root) {
        // Every required child must be present; otherwise the first missing ID is reported.
        int missingId = 2131362111;
        // This child is only checked for presence and cast to ConstraintLayout; no field holds it
        // afterwards.
        if ((ConstraintLayout) ViewBindings.findChildViewById(root, 2131362111) != null) {
            // missingId moves to the next id right before each lookup. Example: if the first two
            // lookups succeed and the subtitle lookup returns null, missingId holds the third id
            // and the message names it.
            missingId = 2131363675;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, 2131363675);
            if (titleText != null) {
                missingId = 2131363676;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, 2131363676);
                if (subtitleText != null) {
                    missingId = 2131363677;
                    TextView amountText = (TextView) ViewBindings.findChildViewById(root, 2131363677);
                    if (amountText != null) {
                        missingId = 2131363678;
                        TextView dateText = (TextView) ViewBindings.findChildViewById(root, 2131363678);
                        if (dateText != null) {
                            // The root itself is cast to LinearLayout only after every child has
                            // been found.
                            return new SummaryRowBinding(
                                    (LinearLayout) root,
                                    titleText,
                                    subtitleText,
                                    amountText,
                                    dateText
                            );
                        }
                    }
                }
            }
        }
        // Reached only by a failed lookup. getResourceName gives the full name of missingId for
        // the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
