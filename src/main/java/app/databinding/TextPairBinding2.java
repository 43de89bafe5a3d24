/*
 * Stores a root View and two AppCompatTextViews passed in by a caller; the two text parameters
 * share a type, so their order is not checked at compile time.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextPairBinding2 {
    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final View root;

    public TextPairBinding2(
        @NonNull View root,
        @NonNull AppCompatTextView firstText,
        @NonNull AppCompatTextView secondText
    ) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
