package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * rootView and contentScroll are both NestedScrollView and are passed separately. includedContent
 * is a SummaryRowBinding, so its views are reached through it.
 */
public final class ShimmerDetailBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final SummaryRowBinding includedContent;

  /**
   * loadingContainer is a ShimmerFrameLayout. Nothing here starts or stops its shimmer.
   */
  @NonNull
  public final ShimmerFrameLayout loadingContainer;

  public ShimmerDetailBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton button,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView imageView,
      @NonNull SummaryRowBinding includedContent, @NonNull NestedScrollView contentScroll,
      @NonNull ShimmerFrameLayout loadingContainer) {
    this.rootView = rootView;
    this.button = button;
    this.cardView = cardView;
    this.imageView = imageView;
    this.includedContent = includedContent;
    this.contentScroll = contentScroll;
    this.loadingContainer = loadingContainer;
  }
}
