/*
 * Holds a FrameLayout root, a Lottie animation view and a VideoView; the constructor is its only
 * way in, so the caller supplies views already looked up.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

public final class VideoPlayerBinding2 {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final VideoView videoView;

  public VideoPlayerBinding2(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.videoView = videoView;
  }

}
