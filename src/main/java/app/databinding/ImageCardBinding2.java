/*
 * Binds a RelativeLayout card, inflated from image_card2, with a grant button, two image views and
 * two text lines. inflate looks up each child below the root and passes the results straight into
 * the constructor. The constructor's parameter types decide the type each generic lookup is cast
 * to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.network.eight.R;

public final class ImageCardBinding2 {
    @NonNull
    public final MaterialButton btPermissionDialogGrantButton;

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
     * The button parameter is stored in btPermissionDialogGrantButton; this is the only parameter
     * whose name differs from its field.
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
        this.btPermissionDialogGrantButton = button;
        this.imageView = imageView;
        this.shapeImage = shapeImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /** Inflates res/layout/image_card2.xml (the permission dialog) with no parent. */
    @NonNull
    public static ImageCardBinding2 inflate(@NonNull LayoutInflater inflater) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.image_card2, null, false);
        // Argument order maps iv_permission_dialog_close to imageView, iv_permission_dialog_image
        // to shapeImage, tv_permission_dialog_message to firstText and tv_permission_dialog_title
        // to secondText. A view of another class under any of these ids raises ClassCastException
        // at this call.
        return new ImageCardBinding2(root,
                ViewBindings.findChildViewById(root, R.id.bt_permission_dialog_grant_button),
                ViewBindings.findChildViewById(root, R.id.iv_permission_dialog_close),
                ViewBindings.findChildViewById(root, R.id.iv_permission_dialog_image),
                ViewBindings.findChildViewById(root, R.id.tv_permission_dialog_message),
                ViewBindings.findChildViewById(root, R.id.tv_permission_dialog_title));
    }
}
