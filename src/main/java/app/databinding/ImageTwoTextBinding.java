/*
 * Holds a ConstraintLayout root, one image and two texts as final fields, with only a constructor
 * to fill them.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTwoTextBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final AppCompatImageView iconImage;
    @NonNull public final AppCompatTextView titleText;
    @NonNull public final AppCompatTextView subtitleText;

    /**
     * titleText and subtitleText share a type, so only their argument order keeps them from being
     * swapped.
     */
    public ImageTwoTextBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull AppCompatImageView iconImage,
                               @NonNull AppCompatTextView titleText,
                               @NonNull AppCompatTextView subtitleText) {
        this.rootLayout   = rootLayout;
        this.iconImage    = iconImage;
        this.titleText    = titleText;
        this.subtitleText = subtitleText;
    }

}
