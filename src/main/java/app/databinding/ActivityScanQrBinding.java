/*
 * Holds the root and the two child views of activity_scan_qr. inflate looks up each child and
 * builds the binding only when both are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import com.budiyev.android.codescanner.CodeScannerView;
import com.network.eight.R;

/** View binding of res/layout/activity_scan_qr.xml: the scanner view and its close button. */
public final class ActivityScanQrBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CodeScannerView scannerView;

    @NonNull
    public final AppCompatImageButton ibScanQrClose;

    private ActivityScanQrBinding(@NonNull FrameLayout rootView, @NonNull CodeScannerView scannerView,
            @NonNull AppCompatImageButton ibScanQrClose) {
        this.rootView = rootView;
        this.scannerView = scannerView;
        this.ibScanQrClose = ibScanQrClose;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanQrBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent passed in, the root's layout_ attributes in the XML are not turned into
        // layout params.
        View root = inflater.inflate(R.layout.activity_scan_qr, null, false);
        CodeScannerView scannerView = ViewBindings.findChildViewById(root, R.id.scanner_view);
        AppCompatImageButton close = ViewBindings.findChildViewById(root, R.id.ib_scan_qr_close);
        // A layout lacking either view fails here with a NullPointerException instead of leaving a
        // null field.
        if (scannerView == null || close == null) {
            throw new NullPointerException("Missing required view in activity_scan_qr");
        }
        // The cast requires the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new ActivityScanQrBinding((FrameLayout) root, scannerView, close);
    }
}
