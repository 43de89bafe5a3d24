/*
 * Inflates trending_item against a given parent. The private constructor finds the thumbnail, mute
 * icon, player view, title and loader once, so callers read them as fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;

import com.network.eight.R;

/** One page of the Trending tab (res/layout/trending_item.xml). */
public final class TrendingItemBinding {
  /**
   * Kept as a plain View, so nothing is assumed about the layout's root type.
   */
  @NonNull
  public final View root;
  @NonNull
  public final ImageView ivTrendingItemThumbnail;
  @NonNull
  public final ImageView ivTrendingItemMute;
  @NonNull
  public final PlayerView vvTrendingItemVideo;
  @NonNull
  public final TextView tvTrendingItemTitle;
  @NonNull
  public final ProgressBar pbTrendingItemLoader;

  private TrendingItemBinding(@NonNull View root) {
    this.root = root;
    this.ivTrendingItemThumbnail = root.findViewById(R.id.iv_trending_item_thumbnail);
    this.ivTrendingItemMute = root.findViewById(R.id.iv_trending_item_mute);
    this.vvTrendingItemVideo = root.findViewById(R.id.vv_trending_item_video);
    this.tvTrendingItemTitle = root.findViewById(R.id.tv_trending_item_title);
    this.pbTrendingItemLoader = root.findViewById(R.id.pb_trending_item_loader);
  }

  @NonNull
  public static TrendingItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // parent only supplies layout params for the root's XML size attributes. The view is never
    // attached here, so attaching is left to the caller.
    return new TrendingItemBinding(inflater.inflate(R.layout.trending_item, parent, false));
  }
}
