/*
 * Stores a root View with two AppCompatImageViews and an AppCompatTextView as final fields. There
 * is no inflate or bind method here, so the caller passes in views it has already found; the two
 * image parameters share a type, so swapping them still compiles.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ImagePairBinding2 {
    @NonNull
    public final AppCompatImageView firstImage;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final AppCompatTextView textView;

    @NonNull
    public final View root;

    public ImagePairBinding2(
        @NonNull View root,
        @NonNull AppCompatImageView firstImage,
        @NonNull AppCompatImageView secondImage,
        @NonNull AppCompatTextView textView
    ) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.textView = textView;
    }

}
