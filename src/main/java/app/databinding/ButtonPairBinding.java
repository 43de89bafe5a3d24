/*
 * Holds a LinearLayout root, a MaterialButton and two TextViews as public final fields. It has no
 * inflate or bind of its own, so whoever builds it must pass in views that are already found.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class ButtonPairBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final MaterialButton btPremiumLossItem;
    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;

    /**
     * Parameters map one to one onto the fields. ProfileScreenBinding builds one from the children
     * of its header view.
     */
    public ButtonPairBinding(@NonNull LinearLayout rootLayout,
                             @NonNull MaterialButton actionButton,
                             @NonNull TextView primaryText,
                             @NonNull TextView secondaryText) {
        this.root          = rootLayout;
        this.btPremiumLossItem = actionButton;
        this.primaryText   = primaryText;
        this.secondaryText = secondaryText;
    }
}
