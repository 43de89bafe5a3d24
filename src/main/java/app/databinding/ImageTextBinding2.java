/*
 * Stores a root View together with one AppCompatImageView and one AppCompatTextView as final
 * fields. There is no lookup logic here; the constructor receives views that a caller has already
 * found and keeps them as given.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ImageTextBinding2 {
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView textView;

    @NonNull
    public final View root;

    public ImageTextBinding2(
        @NonNull View root,
        @NonNull AppCompatImageView imageView,
        @NonNull AppCompatTextView textView
    ) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
    }

}
