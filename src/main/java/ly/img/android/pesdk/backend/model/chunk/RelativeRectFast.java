/*
 * Stores a rectangle as fractions of a frame so it can be mapped to pixels for any frame size.
 * updateFrom caches the frame's origin, size and ratio. applyTo scales the stored fractions by
 * that cache and offsets them into a MultiRect, and setFromRect inverts that mapping from a pixel
 * rect. Equality and hashing use only the four relative values, while parcelling writes all nine
 * doubles in a fixed order that the Parcel constructor reads back.
 */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Representation of a Rectangle in a frame.
 * <p/>
 * To convert the relative values to actual pixel values, the frame rect is required.
 */
public class RelativeRectFast implements Parcelable {
    public static final Parcelable.Creator<RelativeRectFast> CREATOR = new Parcelable.Creator<RelativeRectFast>() {
        public RelativeRectFast createFromParcel(Parcel in) {
            return new RelativeRectFast(in);
        }

        public RelativeRectFast[] newArray(int size) {
            return new RelativeRectFast[size];
        }
    };

    /**
     * Fractions of the frame: 0 is the frame's left or top edge, and 1 its right or bottom edge.
     */
    @NonNull
    public double relLeft = 0;
    @NonNull
    public double relTop = 0;
    @NonNull
    public double relRight = 0;
    @NonNull
    public double relBottom = 0;


    /**
     * Cache of the last frame accepted by updateFrom; applyTo and setFromRect refresh it before
     * reading it.
     */
    public double originX = 0;
    public double originY = 0;

    public double scaleX = 1;
    public double scaleY = 1;
    public double relAspectRatio = 1;


    public RelativeRectFast() {

    }

    public RelativeRectFast(@NonNull double relLeft, @NonNull double relTop, @NonNull double relRight, @NonNull double relBottom, @NonNull double relAspectRatio) {
        this.relLeft = relLeft;
        this.relTop = relTop;
        this.relRight = relRight;
        this.relBottom = relBottom;
        this.relAspectRatio = relAspectRatio;
    }

    public final void applyTo(MultiRect rect, Rect maxRect) {
        updateFrom(maxRect);

        // Example: frame (100,50,500,350) gives origin (100,50) and scale 400x300, so relative
        // (0.25,0.5,0.75,1) maps to (200,200,400,350); MultiRect.set then applies that rect's
        // constraints.
        rect.set((float) (relLeft * scaleX + originX), (float) (relTop * scaleY + originY), (float) (relRight * scaleX + originX), (float) (relBottom * scaleY + originY));
    }

    public final void setFromRect(Rect maxRect, RectF src) {
        final float inputLeft = src.left;
        final float inputTop = src.top;
        final float inputRight = src.right;
        final float inputBottom = src.bottom;

        // With a null or empty frame, the cache from an earlier call, or the defaults, is used for
        // the inversion.
        updateFrom(maxRect);

        relLeft = (inputLeft - originX) / scaleX;
        relTop = (inputTop - originY) / scaleY;
        relRight = (inputRight - originX) / scaleX;
        relBottom = (inputBottom - originY) / scaleY;
    }

    public final void updateFrom(Rect maxRect) {
        // A null or zero-size frame leaves the cache unchanged, so the defaults (origin 0, scale
        // 1) or the last valid frame remain.
        if(maxRect != null && maxRect.width() > 0 && maxRect.height() > 0) {
            originX = maxRect.left;
            originY = maxRect.top;
            scaleX = maxRect.width() == 0 ? 1 : maxRect.width();
            scaleY = maxRect.height() == 0 ? 1 : maxRect.height();
            relAspectRatio = ((double) maxRect.width()) / maxRect.height();
        }
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        RelativeRectFast rect = (RelativeRectFast) o;

        // Only the relative corners take part; origin, scale and relAspectRatio are ignored.
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which is
        // consistent with hashCode.
        if(Double.compare(rect.relLeft, relLeft) != 0) {
            return false;
        }
        if(Double.compare(rect.relTop, relTop) != 0) {
            return false;
        }
        if(Double.compare(rect.relRight, relRight) != 0) {
            return false;
        }
        return Double.compare(rect.relBottom, relBottom) == 0;
    }

    @Override
    public final int hashCode()
    {
        int result;
        long temp;
        // Folds each value's bits as Double.hashCode does and combines them with the usual factor
        // 31.
        temp = Double.doubleToLongBits(relLeft);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(relTop);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(relRight);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(relBottom);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each double is boxed and written as a Serializable; the Parcel constructor must read the
        // nine values in this same order.
        parcel.writeSerializable(relLeft);
        parcel.writeSerializable(relTop);
        parcel.writeSerializable(relRight);
        parcel.writeSerializable(relBottom);

        parcel.writeSerializable(originX);
        parcel.writeSerializable(originY);
        parcel.writeSerializable(scaleX);
        parcel.writeSerializable(scaleY);
        parcel.writeSerializable(relAspectRatio);
    }

    public RelativeRectFast(Parcel in) {
        // The casts unbox the Double objects written by writeToParcel; a null read from the parcel
        // would throw on unboxing.
        relLeft = (Double) in.readSerializable();
        relTop = (Double) in.readSerializable();
        relRight = (Double) in.readSerializable();
        relBottom = (Double) in.readSerializable();

        originX = (Double) in.readSerializable();
        originY = (Double) in.readSerializable();
        scaleX = (Double) in.readSerializable();
        scaleY = (Double) in.readSerializable();
        relAspectRatio = (Double) in.readSerializable();
    }

    @Override
    public final String toString() {
        return "RelativeRect(" + relLeft + ", " + relTop + ", " + relRight + ", " + relBottom + ")";
    }
}
