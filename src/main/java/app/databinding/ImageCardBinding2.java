package app.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The root field is named root, not rootView, and is a RelativeLayout.
 */
public final class ImageCardBinding2 {
    @NonNull
    public final MaterialButton button;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final ShapeableImageView shapeImage;

    /**
     * firstText and secondText share a type, so a swap compiles. All references are stored without
     * runtime null checks.
     */
    public ImageCardBinding2(
        @NonNull RelativeLayout root,
        @NonNull MaterialButton button,
        @NonNull AppCompatImageView imageView,
        @NonNull ShapeableImageView shapeImage,
        @NonNull AppCompatTextView firstText,
        @NonNull AppCompatTextView secondText
    ) {
        this.root = root;
        this.button = button;
        this.imageView = imageView;
        this.shapeImage = shapeImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
