package app.databinding;

import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * A video view and a play button in a ConstraintLayout. No lookup happens here; the caller
 * supplies both views.
 */
public final class VideoPlayerBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final MaterialButton playButton;
    @NonNull public final VideoView videoView;

    public VideoPlayerBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull MaterialButton playButton,
                              @NonNull VideoView videoView) {
        this.rootLayout = rootLayout;
        this.playButton = playButton;
        this.videoView  = videoView;
    }
}
