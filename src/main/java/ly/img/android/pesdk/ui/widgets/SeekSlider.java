/*
 * Maps a float value between min and max to a 0 to 1 fraction kept in percentageProgress, and maps
 * that fraction to an x position on a track inset by half the thumb width on each side. When a
 * snap value is set, getXForPercentage and updateValueFromTouch apply the same piecewise mapping
 * in opposite directions, so the snap point owns a dead zone snapGap wide and values on either
 * side fill the rest of the track. onDraw paints the neutral track, then the active span from the
 * neutral start point to the thumb, then the thumb bitmap. onTouchEvent drives dragging and, while
 * a listener is set, writes the value into that listener's filter settings, so the listener must
 * be a FilterToolPanel.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import com.network.eight.android.R;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.DrawableState;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.ui.panels.FilterToolPanel;
import ly.img.android.pesdk.utils.r;

import res.ViewFinder;

import views.DensityScaledView;

import xp.k_2;

/**
 * Horizontal slider with a draggable thumb. The track is drawn in a neutral color, the range
 * between the neutral start point and the current value in an active color. An optional snap
 * value leaves a small gap in the track.
 */
public class SeekSlider extends DensityScaledView {
    public static final int DEFAULT_ACTIVE_COLOR = Color.argb(255, 51, 181, 229);
    public final Bitmap thumbBitmap;
    public final Bitmap thumbPressedBitmap;
    public final RectF trackRect = new RectF();
    /**
     * Pixel width of the dead zone on each side of the snap point, 10 density-independent units;
     * drawing and touch mapping both use it.
     */
    public final int snapGap = Math.round(10f * uiDensity);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Fraction of the range, where 0 is min and 1 is max; setNormalizedValue keeps it at or above
     * 0, while setPercentageProgress stores any value unchanged.
     */
    public float percentageProgress = 0f;
    public float min;
    public float max;
    public final float thumbHalfWidth;
    public final float thumbHalfHeight;
    public OnSeekBarChangeListener seekBarChangeListener;
    public int activePointerId = 255;
    /**
     * Snap point in value units, not as a fraction; null turns the dead zone off in both drawing
     * and touch mapping.
     */
    public Float snapValue = null;
    /**
     * In value units; the active span runs from here to the thumb, so with the default range of
     * -100 to 100 a neutral point of 0 highlights outward from the middle.
     */
    public float neutralStartPoint = 0f;

    public final int neutralColor;
    public final int activeColor;
    public final Rect gestureRectLeft = new Rect();
    public final Rect gestureRectRight = new Rect();
    /**
     * Reused list passed to setSystemGestureExclusionRects; after each layout on API 29 or later
     * it holds exactly the two edge rectangles.
     */
    public final ArrayList<Rect> exclusionRects = new ArrayList<>();
    public final int touchSlop;
    /**
     * True while the current gesture began within half a thumb width of the thumb; move events do
     * nothing while it is false.
     */
    public boolean touchedThumb;
    /**
     * x of the tracked pointer when it went down, the reference for the touchSlop check.
     */
    public float touchDownX;
    public boolean dragging;
    public final float trackHeight;
    /**
     * Half the thumb width, so the thumb center can reach both track ends without the bitmap being
     * cut off.
     */
    public final float sliderPadding;

    public SeekSlider(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Attributes are read by index from this array: 0 max, 1 min, 2 neutral color, 3 active
        // color, 4 thumb drawable.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, ViewFinder.SEEK_SLIDER_ATTRS, 0, 0);

        ImageSource thumbImage = ImageSource.create(styledAttributes.getResourceId(4, R.drawable.imgly_slider_thumb));

        DrawableState enabled = new DrawableState(android.R.attr.state_enabled);
        // One source gives two bitmaps, for the normal and the pressed state; onDraw picks between
        // them by touchedThumb.
        thumbBitmap = thumbImage.getBitmap(enabled);

        DrawableState pressed = new DrawableState(android.R.attr.state_enabled, android.R.attr.state_pressed);
        thumbPressedBitmap = thumbImage.getBitmap(pressed);

        min = styledAttributes.getFloat(1, -100f);
        max = styledAttributes.getFloat(0, 100f);
        neutralColor = styledAttributes.getColor(2, Color.GRAY);
        activeColor = styledAttributes.getColor(3, DEFAULT_ACTIVE_COLOR);

        // Every attribute read must come before recycle.
        styledAttributes.recycle();

        thumbHalfWidth = thumbBitmap.getWidth() * 0.5f;
        thumbHalfHeight = thumbBitmap.getHeight() * 0.5f;
        trackHeight = uiDensity * 2f;
        sliderPadding = thumbHalfWidth;

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Movement in pixels, scaled for this device, that a move must exceed before it starts a
        // drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public float getMax() {
        return max;
    }

    /**
     * Sets the maximum value of the SeekSlider. Default is 100.
     *
     * @param max New maximum value of the SeekSlider
     */
    public void setMax(float max) {
        // Only the range changes; percentageProgress keeps its fraction, so getValue reports a
        // different value, and nothing is redrawn here.
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    /**
     * Sets the minimum value of the SeekSlider. Default is -100.
     *
     * @param min New minimum value of the SeekSlider.
     */
    public void setMin(float min) {
        this.min = min;
    }

    public float getNeutralStartPoint() {
        return neutralStartPoint;
    }

    /**
     * Sets the neutral starting point of the SeekSlider. This may be used with sliders that have
     * a negative and positive range.
     *
     * @param neutralStartPoint New neutral starting point of the SeekSlider.
     */
    public void setNeutralStartPoint(float neutralStartPoint) {
        // Neither converted nor redrawn here; onDraw converts it with toPercentage on each draw.
        this.neutralStartPoint = neutralStartPoint;
    }

    public float getPercentageProgress() {
        return percentageProgress;
    }

    public void setPercentageProgress(float percentageProgress) {
        // Stored as given, without the floor at 0 that setNormalizedValue applies and without a
        // redraw.
        this.percentageProgress = percentageProgress;
    }

    public Float getSnapValue() {
        return snapValue;
    }

    public void setSnapValue(Float snapValue) {
        this.snapValue = snapValue;
    }

    private float getNormalizedSnapValue() {
        // Must be called only while snapValue is non-null, because unboxing null throws
        // NullPointerException; both callers check that first.
        return toPercentage(r.d(snapValue, min, max));
    }

    private void setNormalizedValue(float percentage) {
        // Negative fractions become 0, but nothing caps at 1 here; updateValueFromTouch already
        // keeps its result between 0 and 1.
        this.percentageProgress = Math.max(0f, percentage);
        invalidate();
    }

    /**
     * Sets the value of the SeekSlider.
     *
     * @param givenValue new value of the slider
     */
    public void setValue(float givenValue) {
        // Stored as a fraction, so a later setMin or setMax changes what getValue returns.
        percentageProgress = toPercentage(givenValue);
        invalidate();
    }

    /**
     * Steps are not supported; the value is ignored.
     *
     * @param steps number of steps
     */
    public void setSteps(int steps) {
    }

    public final float toPercentage(float val) {
        val = r.d(val, min, max);
        // An empty range would divide by zero, so every value then maps to 0.
        if (0f == max - min) return 0f;
        // With the default range of -100 to 100, a value of 50 reaching this line gives 150 / 200
        // = 0.75.
        return (val - min) / (max - min);
    }

    public float getValue() {
        // Inverse of toPercentage: a fraction of 0.75 in the range -100 to 100 gives -100 + 0.75 *
        // 200 = 50.
        return min + (percentageProgress * (max - min));
    }

    public final int getXForPercentage(float percentage) {
        int usableWidth = Math.round(getWidth() - 2f * sliderPadding);
        final Float snapValue = this.snapValue;
        if (snapValue == null) {
            // Linear mapping: with a width of 440 and padding of 20 the usable width is 400, so a
            // fraction of 0.5 lands at 20 + 200 = 220.
            return (int) (sliderPadding + ((percentage) * usableWidth));
        }

        float startPos = usableWidth * getNormalizedSnapValue();
        float diff = (percentage - getNormalizedSnapValue());

        if (diff > 0) {
            // Above the snap point, the remaining fraction spreads over the track left after a
            // jump of snapGap. With usable width 400, snap fraction 0.5, snapGap 10 and padding
            // 20, a fraction of 0.75 gives rest 190 and percentDiff 0.5, so x = 95 + 20 + 200 + 10
            // = 325; a fraction of 1 ends at 420.
            float rest = usableWidth - startPos - snapGap;
            float percentDiff = diff / (1f - getNormalizedSnapValue());
            return (int) (rest * percentDiff + sliderPadding + startPos + snapGap);
        } else if (diff < 0 && getNormalizedSnapValue() > 0) {
            // Below the snap point percentDiff runs from 0 down to -1 at fraction 0, which puts
            // fraction 0 on the left padding and leaves a gap of snapGap left of the snap point.
            float rest = startPos - snapGap;
            float percentDiff = (diff / getNormalizedSnapValue());
            return (int) (rest * percentDiff + sliderPadding + startPos - snapGap);
        } else {
            // Reached for the snap fraction itself, and for negative fractions when the snap
            // fraction is 0; both land on the snap point.
            return (int) (sliderPadding + startPos);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pixel gap cut into the track on each side of the snap point.
        final float halfSnapStep = 1f * uiDensity;

        int neutralStartPosition = getXForPercentage(toPercentage(neutralStartPoint));
        int iStartBarXPosition = getXForPercentage(toPercentage(0));
        // Without a snap value the two track halves meet at the position of value 0, with no gap.
        int snapXPosition = snapValue != null ? getXForPercentage(toPercentage(snapValue)) : iStartBarXPosition;
        int minXPosition = getXForPercentage(toPercentage(min));
        int maxXPosition = getXForPercentage(toPercentage(max));

        final RectF rect = trackRect;
        // Left half of the neutral track, vertically centered and trackHeight tall; it stops
        // halfSnapStep short of the snap point unless that point lies within two halfSnapSteps of
        // the right end.
        rect.set(sliderPadding, (int) ((getHeight() - trackHeight) * 0.5f),
                (snapXPosition - (snapValue != null && snapXPosition < maxXPosition - halfSnapStep * 2f ? halfSnapStep : 0f)),
                (int) ((getHeight() + trackHeight) * 0.5f));

        Paint p = this.paint;
        p.setColor(neutralColor);
        canvas.drawRect(rect, p);

        // Right half, starting halfSnapStep after the snap point unless that point lies within two
        // halfSnapSteps of the left end; the paint still holds the neutral color.
        rect.set((snapXPosition + (snapValue != null && snapXPosition > minXPosition + halfSnapStep * 2f ? halfSnapStep : 0f)),
                (int) ((getHeight() - trackHeight) * 0.5f),
                getWidth() - sliderPadding,
                (int) ((getHeight() + trackHeight) * 0.5f));

        canvas.drawRect(rect, p);

        // Draw highlight
        if (neutralStartPosition < getXForPercentage(percentageProgress)) {
            // The active span runs from the neutral start point toward the thumb on whichever side
            // it lies, keeping the same snap gap as the track; top and bottom carry over from the
            // previous rectangle.
            rect.left = neutralStartPosition + (snapValue != null && snapXPosition > (minXPosition + halfSnapStep * 2f) ? halfSnapStep : 0f);
            rect.right = getXForPercentage(percentageProgress);
        } else {
            rect.right = neutralStartPosition - (snapValue != null && snapXPosition < (maxXPosition - halfSnapStep * 2f) ? halfSnapStep : 0f);
            rect.left = getXForPercentage(percentageProgress);
        }
        p.setColor(activeColor);
        canvas.drawRect(rect, p);

        // draw Thumb
        float xPosition = getXForPercentage(percentageProgress);
        // Drawn last so the thumb covers both track layers, centered on the progress position and
        // on the canvas height.
        canvas.drawBitmap(touchedThumb ? thumbPressedBitmap : thumbBitmap,
                xPosition - thumbHalfWidth,
                canvas.getHeight() * 0.5f - thumbHalfHeight,
                p);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // System gesture insets and exclusion rectangles exist only from API level 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowInsets rootWindowInsets = getRootView().getRootWindowInsets();
            Insets gestureInsets = rootWindowInsets.getSystemGestureInsets();

            // In view coordinates, each strip is as wide as the system gesture inset at the view's
            // left and right edges, asking the system to leave drags there to the slider.
            gestureRectLeft.set(0, 0, gestureInsets.left, getHeight());
            gestureRectRight.set(getWidth() - gestureInsets.right, 0, getWidth(), getHeight());

            // Cleared first so repeated layouts do not add the same rectangles again.
            exclusionRects.clear();

            exclusionRects.add(gestureRectLeft);
            exclusionRects.add(gestureRectRight);

            setSystemGestureExclusionRects(exclusionRects);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default width when no width is given
        int measuredWidth = 200;
        int measuredHeight = thumbBitmap.getHeight();

        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            // Both EXACTLY and AT_MOST take the full offered width.
            measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            // A height limit can shrink the view below the thumb height but never enlarge it.
            measuredHeight = Math.min(measuredHeight, View.MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public final void updateValueFromTouch(MotionEvent event) {
        // Uses the tracked pointer, which need not be the one that caused this event.
        int pointerIndex = event.findPointerIndex(activePointerId);
        float eventX = event.getX(pointerIndex);
        float percentage = 0f;
        // When the view is no wider than the two paddings, the value falls back to 0.
        if (getWidth() > sliderPadding * 2) {
            if (snapValue == null) {
                percentage = Math.min(1, Math.max(0, (eventX - sliderPadding) / Math.round(getWidth() - (sliderPadding * 2))));
            } else {
                float relativePosition = getNormalizedSnapValue();
                int usableWidth = Math.round(getWidth() - (sliderPadding * 2));
                float diff = (eventX - sliderPadding - usableWidth * relativePosition);
                float absDiff = Math.abs(diff);
                // Inside the snap gap the value stays on the snap value
                percentage = relativePosition;
                if (absDiff >= snapGap) {
                    // Outside the dead zone the gap is removed first, inverting getXForPercentage:
                    // with usable width 400, padding 20, snap fraction 0.5 and snapGap 10, x = 325
                    // gives diff 105, reduced to 95, and rest 190, so the fraction is 0.5 + 0.5 *
                    // 95 / 190 = 0.75.
                    diff += (diff > 0) ? -snapGap : snapGap;

                    if (diff > 0) {
                        float rest = usableWidth - usableWidth * relativePosition - snapGap;
                        float percentDiff = diff / rest;
                        percentage = Math.min(1, Math.max(0, relativePosition + (1f - relativePosition) * percentDiff));
                    } else {
                        // Here diff is negative, so percentDiff falls to -1 at the left padding,
                        // giving fractions from the snap fraction down to 0.
                        float rest = usableWidth * relativePosition - snapGap;

                        float percentDiff = (diff / rest);
                        percentage = Math.min(1, Math.max(0, relativePosition + relativePosition * percentDiff));
                    }
                }
            }
        }

        setNormalizedValue(percentage);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled slider does not consume touches.
        if (!isEnabled()) {
            return false;
        }

        final int pointerIndex;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                pointerIndex = event.getPointerCount() - 1;
                touchDownX = event.getX(pointerIndex);
                activePointerId = event.getPointerId(pointerIndex);
                // Only a touch within half a thumb width of the thumb center grabs it; any other
                // down goes to the base View handling and leaves the value unchanged.
                touchedThumb = Math.abs(touchDownX - getXForPercentage(percentageProgress)) <= thumbHalfWidth;
                if (!touchedThumb) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                dragging = true;
                updateValueFromTouch(event);
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the gesture once the thumb is
                    // grabbed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
                // The new finger takes over tracking, and its x becomes the reference for the slop
                // check.
                pointerIndex = event.getPointerCount() - 1;
                touchDownX = event.getX(pointerIndex);
                activePointerId = event.getPointerId(pointerIndex);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedThumb) {
                    if (dragging) {
                        updateValueFromTouch(event);
                    } else {
                        // A drag starts only after the tracked pointer moves more than touchSlop
                        // from touchDownX.
                        final int xMovePointerIndex = event.findPointerIndex(activePointerId);
                        final float xMoveThreshold = event.getX(xMovePointerIndex);
                        final float dx = Math.abs(xMoveThreshold - touchDownX);
                        if (dx > touchSlop) {
                            setPressed(true);
                            invalidate();
                            dragging = true;
                            updateValueFromTouch(event);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }

                    }
                    if (seekBarChangeListener != null) {
                        // Apply the slider value as filter intensity
                        float value = min + (percentageProgress * (max - min));
                        // The cast throws ClassCastException for any listener that is not a
                        // FilterToolPanel. The value matches getValue and goes with bounds 0 and 1
                        // through r.d before being written into the panel's filter settings.
                        FilterSettings filterSettings = ((FilterToolPanel) seekBarChangeListener).getFilterSettings();
                        float intensity = r.d(value, 0f, 1f);
                        k_2<Object> property = FilterSettings.t[1];
                        filterSettings.s.b(filterSettings, property, intensity);
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateValueFromTouch(event);
                    dragging = false;
                    setPressed(false);
                } else {
                    // A release without a drag still moves the value to the release position;
                    // dragging is set only around the update, and the pressed state is left as is.
                    dragging = true;
                    updateValueFromTouch(event);
                    dragging = false;
                }
                // Each release ends the thumb touch, so move events do nothing until the next down
                // on the thumb.
                touchedThumb = false;
                invalidate();

                if (seekBarChangeListener != null) {
                    // Apply the slider value as filter intensity
                    float value = min + (percentageProgress * (max - min));
                    // Same write as during moves, so the final position reaches the filter
                    // settings even without any move.
                    FilterSettings filterSettings = ((FilterToolPanel) seekBarChangeListener).getFilterSettings();
                    float intensity = r.d(value, 0f, 1f);
                    k_2<Object> property = FilterSettings.t[1];
                    filterSettings.s.b(filterSettings, property, intensity);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Index of the lifted pointer, taken from the action bits.
                pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Lifting index 0 hands tracking to index 1, any other index hands it to index
                    // 0; touchDownX is reset so the slop check starts from the new pointer.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    touchDownX = event.getX(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Ends the drag without reading a new position, so the value stays where the last
                // move left it.
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                }
                touchedThumb = false;
                invalidate();
                break;
        }

        // Any event reaching this point, whether a case handled it or not, is reported as
        // consumed.
        return true;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    /**
     * Declares no methods; onTouchEvent casts the listener to FilterToolPanel.
     */
    public interface OnSeekBarChangeListener {
    }
}
