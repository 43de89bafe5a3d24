/*
 * Holds a ConstraintLayout root, an icon image and a label text as final fields. It only has a
 * constructor, so the views must be found elsewhere and passed in this order.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class IconTextItemBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final AppCompatImageView iconImage;
    @NonNull public final AppCompatTextView labelText;

    public IconTextItemBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull AppCompatImageView iconImage,
                               @NonNull AppCompatTextView labelText) {
        this.rootLayout  = rootLayout;
        this.iconImage   = iconImage;
        this.labelText   = labelText;
    }
}
