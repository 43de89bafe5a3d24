/*
 * inflate builds hero_pager with no parent, finds its six child views by id and passes them with
 * the root to the constructor, which stores each in a final field. The pager, banner, overlay,
 * play-now button, subscribe button and progress bar are all reachable from the one binding.
 * Wiring any behaviour onto them is left to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.network.eight.R;

/**
 * Hero pager of the Shows screen (hero_pager): the pager over the current hero's banner, its overlay,
 * play-now and subscribe buttons with the subscribe progress.
 */
public final class ImagePagerBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageButton ibHeroShowItemSubscribe;

  @NonNull
  public final View viewOverlayHeroImage;

  @NonNull
  public final ProgressBar pbHeroShowItemSubscribeProgress;

  @NonNull
  public final Button tvHeroShowItemPlayNow;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ShapeableImageView ivHeroShowItemBanner;

  /**
   * pager gets no adapter here. ViewPager2 shows no pages until the caller sets one.
   */
  public ImagePagerBinding(@NonNull ConstraintLayout root, @NonNull ImageButton ibHeroShowItemSubscribe,
      @NonNull ShapeableImageView ivHeroShowItemBanner, @NonNull ProgressBar pbHeroShowItemSubscribeProgress,
      @NonNull Button tvHeroShowItemPlayNow, @NonNull View viewOverlayHeroImage,
      @NonNull ViewPager2 pager) {
    this.root = root;
    this.ibHeroShowItemSubscribe = ibHeroShowItemSubscribe;
    this.ivHeroShowItemBanner = ivHeroShowItemBanner;
    this.pbHeroShowItemSubscribeProgress = pbHeroShowItemSubscribeProgress;
    this.tvHeroShowItemPlayNow = tvHeroShowItemPlayNow;
    this.viewOverlayHeroImage = viewOverlayHeroImage;
    this.pager = pager;
  }

  @NonNull
  public static ImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root comes back unattached, and its own layout_ attributes produce no
    // LayoutParams until it is added to a parent.
    View root = inflater.inflate(R.layout.hero_pager, null, false);
    // The root must be a ConstraintLayout or the cast throws. Each findViewById result is passed
    // on as found, in the constructor order subscribe, banner, progress, play-now, overlay, pager,
    // which differs from the field order.
    return new ImagePagerBinding((ConstraintLayout) root, root.findViewById(R.id.ib_hero_show_item_subscribe),
        root.findViewById(R.id.iv_hero_show_item_banner), root.findViewById(R.id.pb_hero_show_item_subscribe_progress),
        root.findViewById(R.id.tv_hero_show_item_play_now), root.findViewById(R.id.view_overlay_hero_image),
        root.findViewById(R.id.pager));
  }
}
