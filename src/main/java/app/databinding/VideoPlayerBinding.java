/*
 * Inflates video_player and binds a ConstraintLayout root, a button and a VideoView through the
 * constructor. It then sets the progress animation afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.network.eight.R;

public final class VideoPlayerBinding {

    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final MaterialButton playButton;
    @NonNull public final VideoView videoView;
    /** The loading animation over the video (LoginStartActivity); null when built by hand. */
    public LottieAnimationView progressView;

    public VideoPlayerBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull MaterialButton playButton,
                              @NonNull VideoView videoView) {
        this.rootLayout = rootLayout;
        this.playButton = playButton;
        this.videoView  = videoView;
    }

    /** The welcome screen of LoginStartActivity (res/layout/video_player.xml). */
    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.video_player, null, false);
        // bt_login_start_get_started fills playButton and vv_login_start_video fills videoView.
        // Each findViewById result is cast to its parameter type.
        VideoPlayerBinding binding = new VideoPlayerBinding((ConstraintLayout) root,
                root.findViewById(R.id.bt_login_start_get_started), root.findViewById(R.id.vv_login_start_video));
        // Set after construction because the constructor takes no animation parameter.
        binding.progressView = root.findViewById(R.id.lav_video_player_progress);
        return binding;
    }
}
