package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;

import androidx.annotation.NonNull;

import app.AppContext;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

/**
 * <p>
 * {@link AbstractItem} is a basic implementation of {@link DataSourceInterface}
 * that is used for the {@link ly.img.android.pesdk.ui.panels.item}s to render basic views.
 */
public abstract class AbstractItem implements DataSourceInterface {

  /** option title or null to resolve it other way*/
  public String title;

  /** Option thumbnail image source*/
  public ImageSource imageSource;

  /** State for checking or switching in anyway this settings */
  public boolean enabled = true;

  /** overrides the void in {@link DataSourceInterface}, if a item needs a custom view, render it here.*/
  @Override
  public void c0(View itemView) {/* Implement your own this method if needed*/}

  /**
   * Sets the enabled state of this item.
   *
   * @param enabled {@code true} if the item is enabled else {@code false}
   */
  @Override
  public void o(boolean enabled) {
    this.enabled = enabled;
  }

  /** if a option has errors it can be disabled */
  @Override
  public boolean d() {
    return enabled;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  @NonNull
  public Class<? extends f_2.i_2> S0() {
    return DefaultViewHolder.class;
  }

  @Override
  public int L(String view) {
    // The view argument is ignored here. Subclasses can override this to choose a layout per view,
    // as FilterItem does.
    return getLayoutId();
  }

  /**
   * Custom constructor for items whose title comes from a string resource
   *
   * @param titleId showing title of the item
   */
  public AbstractItem(int titleId) {
    // The title is read from the current AppContext once, at construction, so AppContext must be
    // initialised before any item is built. This item has no thumbnail.
    this(AppContext.getContext().getString(titleId), null);
  }

  /**
   * Custom constructor for items without title and without thumbnail
   */
  public AbstractItem() {
  }

  /**
   * Custom constructor for items with title and thumbnail
   *
   * @param title      of the item
   * @param imageSource preview image of the item
   */
  public AbstractItem(String title, ImageSource imageSource) {
    this.title = title;
    this.imageSource = imageSource;
  }

  /**
   * Default from {@link android.os.Parcelable}.
   *
   * @param parcel the parcel you want to read
   */
  public AbstractItem(Parcel parcel) {
    // The read order must mirror writeToParcel: title first, then image source. Subclasses read
    // their own fields only after these two.
    title = parcel.readString();
    // The ImageSource class loader is passed so that the parcelled source can be restored.
    imageSource = parcel.readParcelable(ImageSource.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(title);
    parcel.writeParcelable(imageSource, flags);
  }

  /**
   * @return the image source, created from {@link AbstractItem#getResourceId()} if not set yet
   */
  public final ImageSource getImageSource() {
    // getResourceId returns 0 while imageSource is null, so this branch only runs when a subclass
    // overrides getResourceId. The created source is cached, and hasImageSource then returns true.
    if (imageSource == null && getResourceId() != 0) {
      imageSource = ImageSource.create(getResourceId());
    }
    return imageSource;
  }

  /** @return thumbnail, loaded by {@link AbstractItem#getBitmap2(int)} with a size of -1*/
  public Bitmap getThumbnail() {
    return getBitmap2(-1);
  }

  /**
   * @param px wanted size of image in pixels
   * @return a bitmap for this item, null if this item has no thumbnail
   */
  public Bitmap getBitmap2(int px) {
    // The same px is used for width and height. Returns null when there is no image source, so
    // callers must handle null.
    return imageSource != null ? imageSource.getBitmap(px, px, false) : null;
  }

  /**
   * @return small icon
   */
  public int getResourceId() {
    return imageSource != null ? imageSource.getResourceId() : 0;
  }

  /**
   * @return if the item has an image return true
   */
  public boolean hasImageSource() {
    return imageSource != null;
  }

  /**
   * @return title of the item
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return layoutId of the item
   */
  public abstract int getLayoutId();
}
