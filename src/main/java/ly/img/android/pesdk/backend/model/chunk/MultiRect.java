/*
 * A RectF that can carry layout constraints (an aspect ratio, a minimum side, containment in
 * bounds) and is handed out from a shared object pool. Most RectF mutators are overridden to make
 * the plain change and then call applyConstraints. That method computes a conforming size and
 * passes it to resizeToEdge, which writes the size directly to the fields and moves the rect back
 * through offsetByEdge and offsetToClamped; none of these call applyConstraints again, so the pass
 * does not recurse. Instances come from the obtain methods and go back through recycle, which
 * refuses permanent rects and repeated calls.
 */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import geometry.Edge;

import ly.img.android.pesdk.utils.BufferUtils;

import recycler.ObjectPool;
import recycler.PoolFactory;
import recycler.PoolScope;
import recycler.Poolable;
import recycler.Recyclable;
import recycler.ViewportHelper;

/**
 * The constraint fields below are read only by applyConstraints and the clamping methods; every
 * flag defaults to off, so a fresh or reset rect behaves like a plain RectF.
 */
public class MultiRect extends RectF implements Recyclable, Poolable {

    /**
     * Shared by all obtain methods; recycle hands instances back here.
     */
    public final static ObjectPool<MultiRect> pool = new ObjectPool<>(2000, new PoolFactory(0));
    public static final Parcelable.Creator<MultiRect> CREATOR = new Parcelable.Creator<MultiRect>() {
        @Override
        public MultiRect createFromParcel(Parcel in) {
            // Built with the constructor rather than taken from the pool; its constraint fields
            // are at their defaults, so the constraint pass in readFromParcel leaves the read
            // coordinates as they are.
            MultiRect multiRect = new MultiRect();
            multiRect.readFromParcel(in);
            return multiRect;
        }

        @Override
        public MultiRect[] newArray(int size) {
            return new MultiRect[size];
        }
    };
    /**
     * Set by recycle and cleared by reset; a second recycle while it is set only logs a stack
     * trace. Volatile so a write on one thread is seen on another.
     */
    public volatile boolean recycled = false;
    /**
     * While true, recycle logs an error and returns without pooling the rect.
     */
    public boolean permanent = false;

    /**
     * Containment area, used only while restrictToBounds is true; it is updated in place by
     * copyFrom.
     */
    public final RectF bounds = new RectF();
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative, so with growToMinimum
     * set and no other value this lower limit is effectively zero.
     */
    public float minimumSide = Float.MIN_VALUE;
    public boolean growToMinimum = false;
    public boolean restrictToBounds = false;
    /**
     * Width divided by height; null turns ratio enforcement off.
     */
    public Double aspectRatio = null;
    public Recyclable listener = null;

    @NonNull
    public static MultiRect obtainFromPool() {
        return pool.obtain();
    }

    @NonNull
    public static MultiRect obtainPermanent() {
        // The rect is marked after it is taken from the pool, so recycle will refuse it; reset
        // clears the mark again.
        MultiRect rect = pool.obtain();
        rect.permanent = true;
        return rect;
    }

    @NonNull
    public static MultiRect obtainWithIntCoords(int left, int top, int right, int bottom) {
        // The ints widen to floats; no rounding happens here.
        return MultiRect.obtainWithCoords(left, top, right, bottom);
    }

    @NonNull
    public static MultiRect obtainWithCoords(float left, float top, float right, float bottom) {
        MultiRect multiRect = obtainFromPool();
        multiRect.set(left, top, right, bottom);
        return multiRect;
    }

    @NonNull
    public static MultiRect obtainWithEdge(PoolScope edge) {
        return pool.obtainIn(edge);
    }

    @NonNull
    public static MultiRect obtainCopy(MultiRect other) {
        MultiRect rect = obtainFromPool();
        // copyFrom also copies the constraint settings and reapplies them, so the copy can differ
        // from other if other was changed without a constraint pass.
        rect.copyFrom(other);
        return rect;
    }

    @NonNull
    public static MultiRect obtainCopyWithEdge(PoolScope edge, MultiRect other) {
        MultiRect rect = obtainWithEdge(edge);
        rect.copyFrom(other);
        return rect;
    }

    @NonNull
    public static MultiRect obtainPermanentSized(float width, float height) {
        // Spans (0,0) to (width,height); it is marked permanent only after set has run.
        MultiRect rect = obtainWithCoords(0, 0, width, height);
        rect.permanent = true;
        return rect;
    }

    @NonNull
    public static MultiRect obtainFitted(double origW, double origH,
                                         double fitInW, double fitInH) {
        MultiRect rect = MultiRect.obtainFromPool();
        // fit=true means contain: the whole source ratio fits inside the box.
        fitRatioInto(rect, origW, origH, fitInW, fitInH, true);

        return rect;
    }

    /**
     * Scales an origW x origH box so it either fits inside (fit=true) or covers (fit=false) a
     * fitInW x fitInH box, keeping its ratio and centering it. Example, 200x100 into 100x100:
     * contain gets scales 0.5 and 1.0, picks width and yields (0,25,100,75); cover yields
     * (-50,0,150,100).
     */
    @NonNull
    public static void fitRatioInto(MultiRect target, double origW, double origH,
                                    double fitInW, double fitInH, boolean fit) {
        double scaleWidth = ((double) fitInW) / origW;
        double scaleHeight = ((double) fitInH) / origH;
        // Scaling is skipped only when both ratios are +infinity, such as when both source sides
        // are zero; a single infinite ratio still goes through the arithmetic.
        if(scaleWidth != Double.POSITIVE_INFINITY || scaleHeight != Double.POSITIVE_INFINITY) {
            // Comparing the boolean with fit picks the smaller scale when containing and the
            // larger when covering.
            if(fit == scaleWidth <= scaleHeight) {
                origH = (fitInW * origH) / origW;
                origW = fitInW;
            } else {
                origW = (fitInH * origW) / origH;
                origH = fitInH;
            }
        }

        double rectLeft;
        double rectTop;

        // Every branch centers on the box; the first two write 0 directly for the axis that
        // already matches exactly.
        if(origW == fitInW) {
            rectLeft = 0;
            rectTop = (fitInH - origH) / 2d;
        } else if(origH == fitInH) {
            rectTop = 0;
            rectLeft = (fitInW - origW) / 2d;
        } else {
            rectLeft = (fitInW - origW) / 2d;
            rectTop = (fitInH - origH) / 2d;
        }

        // target.set runs target's own constraint pass, so a constrained target can end up
        // different from the fitted box.
        target.set((float) rectLeft, (float) rectTop, (float) (rectLeft + origW), (float) (rectTop + origH));
    }

    /**
     * False for NaN and both infinities; applyConstraints uses it to skip rects with undefined
     * coordinates.
     */
    public static boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    /**
     * Fill the points as flat float array with pairs of x,y coordinates into the result in the order
     * (shown without flipping, y growing downwards):
     * <pre>
     * 1-----3
     * |     |
     * |     |
     * 2-----4
     * </pre>
     *
     * @param result   the result-array with the exact size of 8 for the results.
     * @param flipYAxes if the Y axes coordinates should be flipped.
     */
    public final void fillCorners(float[] result, boolean flipYAxes) {
        // flipYAxes swaps only the y values, so the order stays left column first, then right
        // column.
        result[0] = left;
        result[1] = flipYAxes ? bottom : top;
        result[2] = left;
        result[3] = flipYAxes ? top : bottom;
        result[4] = right;
        result[5] = flipYAxes ? bottom : top;
        result[6] = right;
        result[7] = flipYAxes ? top : bottom;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * @see #offsetTo(float, float)
     */
    public final void offsetToClamped(float offX, float offY) {
        // Moves the top-left corner to (offX, offY); when restricted, it shifts the target so the
        // rect stays inside bounds, checking the low side first. Example: bounds 0..100, width 50,
        // offX 80: 80+50 exceeds 100, so offX becomes 50.
        if(restrictToBounds) {
            if(offX < bounds.left) {
                offX = bounds.left;
            } else if(offX + width() > bounds.right) {
                offX = bounds.right - width();
            }
            if(offY < bounds.top) {
                offY = bounds.top;
            } else if(offY + height() > bounds.bottom) {
                offY = bounds.bottom - height();
            }
        }
        // Calls RectF's offsetTo, not this class's override, so no constraint pass runs here;
        // resizeToEdge relies on that.
        super.offsetTo(offX, offY);
    }

    /**
     * Places the rect so the point of the given edge lands on (eX, eY), without changing its size;
     * null centers it there. Example: a 40x20 rect with ordinal 6 (bottom-right) and point
     * (100,50) gets its top-left corner at (60,30).
     */
    public final void offsetByEdge(float eX, float eY, Edge edge) {
        float width = width();
        float height = height();
        if(edge == null) {
            offsetToClamped(eX - width() / 2, eY - height() / 2);
        } else {
            // Edge ordinals: 0 top-left, 1 top, 2 left, 3 right, 4 bottom, 5 top-right, 6 bottom-right, 7 bottom-left
            switch(edge.ordinal()) {
                case 0:
                    offsetToClamped(eX, eY);
                    break;
                case 1:
                    offsetToClamped(eX - width / 2, eY);
                    break;
                case 2:
                    offsetToClamped(eX, eY - height / 2);
                    break;
                case 3:
                    offsetToClamped(eX - width, eY - height / 2);
                    break;
                case 4:
                    offsetToClamped(eX - width / 2, eY - height);
                    break;
                case 5:
                    offsetToClamped(eX - width, eY);
                    break;
                case 6:
                    offsetToClamped(eX - width, eY - height);
                    break;
                case 7:
                    offsetToClamped(eX, eY - height);
                    break;
                default:
                    // Any ordinal beyond the eight mapped above throws.
                    throw new RuntimeException("Edge: " + edge.name() + " not supported by iSetEdgeOffset()");
            }
        }
    }

    /**
     * Keeps the anchor point of eToStaySame, or the center when it is null, fixed while the size
     * changes; the point is read before the fields are overwritten.
     */
    public final void resizeToEdge(float newWidth, float newHeight, Edge eToStaySame) {
        float eX = eToStaySame != null ? eToStaySame.getX(this) : centerX();
        float eY = eToStaySame != null ? eToStaySame.getY(this) : centerY();

        // The fields are written directly instead of through set, because set would call
        // applyConstraints, which calls this method again.
        left = 0f;
        right = newWidth;
        top = 0f;
        bottom = newHeight;

        // The move goes through offsetToClamped, so when restricted the anchor can shift to keep
        // the rect inside bounds.
        offsetByEdge(eX, eY, eToStaySame);
    }

    public final double getAspectRatio() {
        // Returns 0 rather than infinity or NaN when either side is zero.
        return width() == 0 || height() == 0 ? 0.0 : ((double) width()) / height();
    }

    public final float[] getEdgePoint(Edge ePoint) {
        // Allocates a new array on each call.
        return new float[]{ePoint.getX(this), ePoint.getY(this)};
    }

    public final void moveEdge(float x, float y, Edge edgeToMove) {
        // Moves the sides belonging to edgeToMove to (x, y), then reapplies constraints anchored
        // at the opposite edge, so the dragged side is the one that gives. Unknown ordinals change
        // nothing but still trigger the constraint pass; a null edge fails on ordinal().
        switch(edgeToMove.ordinal()) {
            case 0:
                left = x;
                top = y;
                break;
            case 1:
                top = y;
                break;
            case 2:
                left = x;
                break;
            case 3:
                right = x;
                break;
            case 4:
                bottom = y;
                break;
            case 5:
                right = x;
                top = y;
                break;
            case 6:
                right = x;
                bottom = y;
                break;
            case 7:
                left = x;
                bottom = y;
                break;
            default:
                break;
        }
        applyConstraints(edgeToMove.opposite());
    }

    public final boolean isNotEmpty() {
        // True only when left < right and top < bottom.
        return !super.isEmpty();
    }

    public final boolean overlaps(MultiRect other) {
        // Strict comparisons: rects that only share a side, such as right 10 and other.left 10, do
        // not overlap.
        return other.left < right && left < other.right && other.top < bottom && top < other.bottom;
    }


    public final void fitSquareWithRatio(double ratio) {
        // Replaces the rect with one of the given ratio, centered on the old center, whose shorter
        // side equals the old shorter side. Example: 100x60 with ratio 2 gives half height 30 and
        // half width 60, so the result is 120x60, wider than before.
        double minSize = Math.min(width(), height());

        double centerX = centerX();
        double centerY = centerY();

        double newWidth;
        double newHeight;


        if(ratio > 1) {
            // newWidth and newHeight are half-extents, applied on both sides of the center below.
            newHeight = minSize / 2d;
            newWidth = newHeight * ratio;
        } else {
            newWidth = minSize / 2d;
            newHeight = newWidth / ratio;
        }

        set((float) (centerX - newWidth), (float) (centerY - newHeight), (float) (centerX + newWidth), (float) (centerY + newHeight));
    }

    public final void scale(float factor) {
        // Scales about the origin, not the center: (10,10,20,20) by 2 becomes (20,20,40,40).
        top *= factor;
        left *= factor;
        right *= factor;
        bottom *= factor;
        applyConstraints(null);
    }

    /**
     * Grows the rect by the given amount on every side.
     */
    public final void expand(float amount) {
        // A negative amount shrinks the rect; constraints run afterwards in either case.
        top -= amount;
        left -= amount;
        right += amount;
        bottom += amount;
        applyConstraints(null);
    }

    /**
     * Rounds outward to whole pixels, but set reapplies constraints, which can leave fractional
     * values when an aspect ratio is active.
     */
    public final void snapToPixels() {
        set((int) Math.floor(left),
                (int) Math.floor(top),
                (int) Math.ceil(right),
                (int) Math.ceil(bottom));
    }

    /**
     * <b>This Returns a pooled Instance. You don't have to care about release it, but in the case
     * you want to do it, feel free to do that!</b>
     *
     * @return - A Rect representing the RectF and uses {@link Math#round(float)} on all values.
     */
    public final Rect toRound() {
        Rect rect = ViewportHelper.obtainRect();
        super.round(rect);
        return rect;
    }

    /**
     * <b>This Returns a pooled Instance. You don't have to care about release it, but in the case
     * you want to do it, feel free to do that!</b>
     *
     * @return - A Rect representing the RectF and uses {@link Math#floor(double)} for the left/top
     * and {@link Math#ceil(double)} for the right/bottom.
     */
    public final Rect toRoundOut() {
        Rect rect = ViewportHelper.obtainRect();
        super.roundOut(rect);
        return rect;
    }

    @Override
    public final void recycle() {
        // Permanent rects are never pooled by this method; it logs the caller and returns.
        if(permanent) {
            Log.e("IllegalState", "recycle of a permanent MultiRect is not allowed with recycle() use forcedRecycle() instead, " + BufferUtils.callerTrace(1));
            return;
        }
        if(!recycled) {
            // The flag is set before the rect is handed to the pool, so a second call is detected
            // as a double recycle.
            recycled = true;
            pool.recycle(this);
        } else {
            Log.e("IllegalState", "MultiRect already recycled, " + BufferUtils.stackTrace());
        }
    }

    @Override
    public final void onReleased() {
    }

    /**
     * Copies the coordinates and constraint settings, but not permanent, recycled or listener.
     */
    public final void copyFrom(MultiRect other) {
        // super.set avoids a constraint pass with this rect's old settings; the single pass runs
        // after all settings are copied.
        super.set(other);
        this.minimumSide = other.minimumSide;
        this.restrictToBounds = other.restrictToBounds;
        this.bounds.set(other.bounds);
        this.growToMinimum = other.growToMinimum;
        this.aspectRatio = other.aspectRatio;

        applyConstraints(null);
    }

    /**
     * Applies all restrictions to the current bounds.
     *
     * @param edgeToStaySame the edge that should stay the same.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public final void applyConstraints(Edge edgeToStaySame) {
        // The whole pass is skipped when any coordinate is NaN or infinite, so the rect stays as
        // it is.
        if(isFinite(top) && isFinite(left) && isFinite(right) && isFinite(bottom)) {
            double newWidth;
            double newHeight;

            double minSide = minimumSide;
            if(aspectRatio != null) {
                double desired = aspectRatio;
                double current = ((double) width()) / height();

                // Shrinks whichever side is too long for the ratio. Example: 200x100 with ratio 1
                // has current 2, which exceeds 1, so the width becomes 100 and the rect becomes
                // 100x100.
                if(desired > current) {
                    newHeight = width() / desired;
                    newWidth = width();
                } else if(desired < current) {
                    newWidth = height() * desired;
                    newHeight = height();
                } else {
                    newWidth = width();
                    newHeight = height();
                }

                // Raises the side that is shorter for the ratio (height when the ratio is at least
                // 1, width otherwise) to minSide and rescales the other side.
                if(growToMinimum) {
                    if(aspectRatio >= 1d && newHeight < minSide) {
                        newHeight = minSide;
                        newWidth = aspectRatio * newHeight;
                    } else if(aspectRatio <= 1d && newWidth < minSide) {
                        newWidth = minSide;
                        newHeight = newWidth / aspectRatio;
                    }
                }

                // Runs after growing, so the bounds win over the minimum: if the ratio is at least
                // the bounds' ratio the width is capped, otherwise the height.
                if(restrictToBounds) {
                    double boundsWidth = bounds.width();
                    double boundsHeight = bounds.height();
                    double boundsRatio = boundsWidth / boundsHeight;

                    if(desired >= boundsRatio && newWidth > boundsWidth) {
                        newWidth = boundsWidth;
                        newHeight = newWidth / desired;
                    } else if(desired <= boundsRatio && newHeight > boundsHeight) {
                        newHeight = boundsHeight;
                        newWidth = aspectRatio * newHeight;
                    }
                }
            } else {
                // Without a ratio each side is limited on its own; with neither flag set the
                // method returns early and the position is kept too.
                if(restrictToBounds && growToMinimum) {
                    newWidth = BufferUtils.clamp(width(), minSide, bounds.width());
                    newHeight = BufferUtils.clamp(height(), minSide, bounds.height());
                } else if(growToMinimum) {
                    newWidth = Math.max(width(), minSide);
                    newHeight = Math.max(height(), minSide);
                } else if(restrictToBounds) {
                    newWidth = Math.min(width(), bounds.width());
                    newHeight = Math.min(height(), bounds.height());
                } else {
                    return;
                }
            }
            // Runs even when the size did not change, so it also pulls the rect back inside bounds
            // through offsetToClamped. Example: (0,0,200,100) with ratio 1 and a null anchor
            // becomes 100x100 centered at (100,50), that is (50,0,150,100).
            resizeToEdge((float) newWidth, (float) newHeight, edgeToStaySame);
        }
    }

    @Override
    public final void setListener(Recyclable listener) {
        this.listener = listener;
    }

    //region ##### Override RectF

    @Override
    public final void union(float left, float top, float right, float bottom) {
        // Each override in this region makes the RectF change, then runs a constraint pass
        // anchored at the center.
        super.union(left, top, right, bottom);
        applyConstraints(null);
    }

    @Override
    public final void union(RectF r) {
        super.union(r);
        applyConstraints(null);
    }

    @Override
    public final void union(float x, float y) {
        super.union(x, y);
        applyConstraints(null);
    }

    @Override
    public final boolean setIntersect(RectF a, RectF b) {
        // The returned flag reflects the intersection before constraints, which may resize the
        // rect afterwards.
        boolean r = super.setIntersect(a, b);
        applyConstraints(null);
        return r;
    }

    @Override
    public final void inset(float dx, float dy) {
        super.inset(dx, dy);
        applyConstraints(null);
    }

    @Override
    public final void setEmpty() {
        // With growToMinimum set, the pass can grow the emptied rect back to minimumSide around
        // (0,0).
        super.setEmpty();
        applyConstraints(null);
    }

    @Override
    public final boolean intersect(float left, float top, float right, float bottom) {
        boolean r = super.intersect(left, top, right, bottom);
        applyConstraints(null);
        return r;
    }

    @Override
    public final boolean intersect(RectF r) {
        boolean inter = super.intersect(r);
        applyConstraints(null);
        return inter;
    }

    @Override
    public final void offset(float dx, float dy) {
        // Limits dx and dy so the rect does not cross bounds. Example: right 90, bounds.right 100
        // and dx 20 give dx 10.
        if(restrictToBounds) {
            if(right + dx > bounds.right) {
                dx = bounds.right - right;
            } else if(left + dx < bounds.left) {
                dx = bounds.left - left;
            }
            if(bottom + dy > bounds.bottom) {
                dy = bounds.bottom - bottom;
            } else if(top + dy < bounds.top) {
                dy = bounds.top - top;
            }
        }

        super.offset(dx, dy);
        applyConstraints(null);
    }

    @Override
    public final void offsetTo(float newLeft, float newTop) {
        // Places the rect with clamping, then runs the usual constraint pass.
        offsetToClamped(newLeft, newTop);
        applyConstraints(null);
    }

    @Override
    public final void set(float left, float top, float right, float bottom) {
        super.set(left, top, right, bottom);
        applyConstraints(null);
    }

    @Override
    public final void set(RectF src) {
        super.set(src);
        applyConstraints(null);
    }

    @Override
    public final void set(Rect src) {
        super.set(src);
        applyConstraints(null);
    }

    @Override
    public final void readFromParcel(Parcel in) {
        // Only the four coordinates are read; the constraint fields keep their current values.
        super.readFromParcel(in);
        applyConstraints(null);
    }

    @Override
    public final void sort() {
        super.sort();
        applyConstraints(null);
    }


    //endregion


    //region ##### Getter Setter

    public final void setTopClamped(float value) {
        // The clamped setters each limit one side against its own bound; they neither check the
        // opposite side nor run a constraint pass.
        top = restrictToBounds ? Math.max(value, bounds.top) : value;
    }

    public final void setLeftClamped(float value) {
        left = restrictToBounds ? Math.max(value, bounds.left) : value;
    }

    public final void setRightClamped(float value) {
        right = restrictToBounds ? Math.min(value, bounds.right) : value;
    }

    public final void setBottomClamped(float value) {
        bottom = restrictToBounds ? Math.min(value, bounds.bottom) : value;
    }

    @Override
    public final Recyclable getListener() {
        return listener;
    }

    //endregion

    @Override
    public final void reset() {
        // The fields are written directly, so reset runs no constraint pass; bounds and listener
        // are not touched here.
        left = top = right = bottom = 0f;

        recycled = false;
        minimumSide = Float.MIN_VALUE;
        restrictToBounds = false;
        growToMinimum = false;
        aspectRatio = null;
        permanent = false;
    }
}
