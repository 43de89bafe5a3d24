/*
 * Holds a title and a subtitle AppCompatTextView with no root and no lookup; both constructor
 * parameters share a type, so the compiler does not check their order.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public final class TitleSubtitleBinding {
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    public TitleSubtitleBinding(
        @NonNull AppCompatTextView titleText,
        @NonNull AppCompatTextView subtitleText
    ) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
