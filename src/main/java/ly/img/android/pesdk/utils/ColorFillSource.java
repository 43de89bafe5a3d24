/*
 * Builds one bitmap from a base image with a color-tinted overlay image drawn on top, and carries
 * both sources across a Parcel. fillWithColor loads each bitmap it can and takes its output size
 * from the base source, or from the tint source when there is no base. It then draws the base
 * unfiltered and the tint through a lighting filter. The Paint field is shared between calls, so
 * each draw sets its own filter and alpha first.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.ImageSize;

/**
 * A util class to mix two {@link ImageSource}'s with a color overlay.
 */
public class ColorFillSource implements Parcelable {

    public final ImageSource tintSource;
    public final ImageSource baseSource;
    public final Paint paint = new Paint();

    /**
     * Holds the latest result of fillWithColor; each call replaces it with a new pool bitmap or
     * the shared empty bitmap.
     */
    public Bitmap fillBitmap;

    /**
     * @see #fillWithColor(int)
     *
     * @param base the base source
     * @param tint the tinted source
     */
    public ColorFillSource(ImageSource base, ImageSource tint) {
        tintSource = tint;
        baseSource = base;
    }

    /**
     * Draws the base image and, over it, the tint image tinted in the given color.
     *
     * @param color to tint the tint image with
     * @return a bitmap with the combined image.
     */
    @NonNull
    public final Bitmap fillWithColor(int color) {
        Bitmap baseBitmap = null;
        Bitmap tintBitmap = null;

        if (tintSource != null) {
            tintBitmap = tintSource.getBitmap();
        }
        if (baseSource != null) {
            baseBitmap = baseSource.getBitmap();
        }


        ImageSize newSize;

        // Both bitmaps are later drawn at the origin without scaling, so any part of an image
        // larger than this size is cut off.
        if (baseSource != null) {
            newSize = baseSource.getSize();
        } else if (tintSource != null) {
            newSize = tintSource.getSize();
        } else {
            newSize = ImageSize.EMPTY;
        }

        if (!newSize.isInvalid()) {
            fillBitmap = BitmapPool.createBitmap(newSize.width, newSize.height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(fillBitmap);

            Paint paint = this.paint;

            // Resets filter and alpha because the shared paint may still carry tint settings from
            // an earlier call.
            if (baseBitmap != null) {
                paint.setColorFilter(null);
                paint.setAlpha(255);
                bitmapCanvas.drawBitmap(baseBitmap, 0, 0, paint);
            }

            if (tintBitmap != null) {
                // Multiplies the overlay's RGB by the color's RGB and uses the color's alpha as
                // opacity; for example 0x80FF0000 keeps red, clears green and draws at half
                // opacity.
                paint.setColorFilter(new LightingColorFilter(color, 1));
                paint.setAlpha(Color.alpha(color));
                bitmapCanvas.drawBitmap(tintBitmap, 0, 0, paint);
            }
        } else {
            fillBitmap = EmptyBitmap.BITMAP;
        }
        return fillBitmap;
    }

    // BEGIN PARCEL WRITER
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Tint is written before base, and the Parcel constructor reads them in that same order,
        // so the two must change together.
        dest.writeParcelable(tintSource, flags);
        dest.writeParcelable(baseSource, flags);
    }

    public ColorFillSource(Parcel in) {
        tintSource = in.readParcelable(ImageSource.class.getClassLoader());
        baseSource = in.readParcelable(ImageSource.class.getClassLoader());
    }

    public static final Creator<ColorFillSource> CREATOR = new Creator<ColorFillSource>() {
        @Override
        public ColorFillSource createFromParcel(Parcel in) {
            return new ColorFillSource(in);
        }

        @Override
        public ColorFillSource[] newArray(int size) {
            return new ColorFillSource[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }
    // END PARCEL WRITER
}
