/*
 * Inflates the artist_detail layout, whose root is a CoordinatorLayout, and holds that root and
 * twelve child views, among them an AppBarLayout, a RecyclerView and a Lottie animation, in final
 * fields. inflate builds the holder in one constructor call and finds each child with
 * findViewById. getRoot returns the CoordinatorLayout for the caller to place, since inflation
 * here attaches it nowhere.
 */
package app.databinding;

import com.network.eight.R;
import android.view.View;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class ScreenWithAppBarBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatImageButton imageButton;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Thirteen parameters, several sharing a type: the two AppCompatButtons, the two
   * AppCompatImageViews and the three AppCompatTextViews must come in the order shown, because the
   * compiler cannot catch a swap among them.
   */
  public ScreenWithAppBarBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull AppCompatImageButton imageButton, @NonNull ShapeableImageView avatar,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull LottieAnimationView animation, @NonNull RecyclerView list,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.imageButton = imageButton;
    this.avatar = avatar;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.animation = animation;
    this.list = list;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenWithAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false creates the root standalone, so its XML layout params take
    // effect only once a container adds it.
    View rootView = inflater.inflate(R.layout.artist_detail, null, false);
    // findViewById searches the full tree, root included, and the arguments follow the
    // constructor's order. Each cast must fit the layout's class for that id, or a
    // ClassCastException is thrown before the holder exists.
    ScreenWithAppBarBinding binding = new ScreenWithAppBarBinding((CoordinatorLayout) rootView, (AppBarLayout) rootView.findViewById(R.id.artist_detail_app_bar), (AppCompatButton) rootView.findViewById(R.id.artist_detail_first_button), (AppCompatButton) rootView.findViewById(R.id.artist_detail_second_button), (AppCompatImageButton) rootView.findViewById(R.id.artist_detail_image_button), (ShapeableImageView) rootView.findViewById(R.id.artist_detail_avatar), (AppCompatImageView) rootView.findViewById(R.id.artist_detail_left_icon), (AppCompatImageView) rootView.findViewById(R.id.artist_detail_right_icon), (LottieAnimationView) rootView.findViewById(R.id.artist_detail_animation), (RecyclerView) rootView.findViewById(R.id.artist_detail_list), (AppCompatTextView) rootView.findViewById(R.id.artist_detail_title_text), (AppCompatTextView) rootView.findViewById(R.id.artist_detail_subtitle_text), (AppCompatTextView) rootView.findViewById(R.id.artist_detail_footer_text));
    
    return binding;
  }
}
