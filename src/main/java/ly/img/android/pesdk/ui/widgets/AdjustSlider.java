/*
 * Horizontal ruler slider drawn as a row of dots, one per whole unit, scrolled so the current
 * value sits at the centre, with the value shown as centred text. Drags change the value through
 * applyValue. It clamps the value, refreshes the label and the dots, and writes the value into the
 * listening panel's transform settings, negated when the image is flipped horizontally. Drawing
 * depends on onSizeChanged having filled bounds and the edge-fading gradient.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.utils.TouchGesture;

/**
 * Slider for the {@link ly.img.android.pesdk.ui.panels.TransformToolPanel}.
 */
public class AdjustSlider extends AppCompatTextView {

  /**
   * Listener that is informed when the slider value changes
   */
  public interface ChangeListener {
  }

  /**
   * Static, so every slider shares it; each constructor overwrites it with the theme colour,
   * falling back to opaque white.
   */
  public static int iconColor = 0x99_FFFFFF;
  /**
   * Spacing in dp between neighbouring ticks; multiplied by density, it converts between pixels
   * and value units in both drawing and dragging.
   */
  public static final float unitWidth = 5 * 2;

  public final RectF bounds = new RectF();
  // Paints
  public final Paint fillPaint;
  /**
   * Its transparent colour with DST_IN wipes the layer inside textBounds, so no ticks show behind
   * the label.
   */
  public final Paint clearPaint;
  /**
   * With DST_IN and the shader set in onSizeChanged, keeps the ticks full in the middle and fades
   * them to nothing at both edges.
   */
  public final Paint gradientPaint;
  public float density = 1;
  public AdjustSlider.ChangeListener changeListener;
  public final RectF textBounds = new RectF();
  public float value = 0;
  public float maxValue = 360;
  public float minValue = -360;

  /**
   * Value at touch-down, so each move is measured from it rather than accumulated.
   */
  public float dragStartValue = 0;

  public AdjustSlider(Context context, AttributeSet attrs) {
    super(context, attrs, 0);


    TypedArray a = context.obtainStyledAttributes(0, new int[]{R.attr.imgly_icon_color});
    iconColor = a.getColor(0, 0xFF_FFFFFF);
    a.recycle();

    // --- Paints ---
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(iconColor);
    fillPaint.setStrokeWidth(2);

    clearPaint = new Paint();
    clearPaint.setColor(0x00_000000);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    gradientPaint = new Paint();
    gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    // --- Paints END ---

    density = getResources().getDisplayMetrics().density;

    // --- Text center ---
    setGravity(Gravity.CENTER);
    updateText();
    // --- Text center END ---
  }

  @Override
  public final void dispatchDraw(Canvas canvas) {
    // Dispatch draw to all childes like text
    // and draw drawable lines
    canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
    {

      final float centerY = bounds.centerY();
      final float size = bounds.width();
      final float offXPx = value;
      final float itemWidth2 = unitWidth * density;

      // Number of units visible on each side of the centre; e.g. a width of 400 px at density 2
      // gives 20 px per unit and spaceHalf 10.
      final float spaceHalf = (size / itemWidth2) / 2;

      final float leftUnitValue = offXPx - spaceHalf;

      // The loop covers every whole unit that can fall inside the view; with value 3.5 and
      // spaceHalf 10 that is indices -7 to 13, and index 3 lands at x = (3 + 6.5) * 20 = 190 px.
      final int nullUnitIndex = (int) Math.floor(leftUnitValue);
      final int endTextMax = (int) Math.ceil(offXPx + spaceHalf);

      final MultiRect rect1 = MultiRect.obtainWithCoords(0, 0, 2 * density, 2 * density);
      for (int index = nullUnitIndex; index < endTextMax; index++) {
        // Ticks outside minValue..maxValue are skipped, so the ruler stops at the limits.
        if (!(index < minValue || index > maxValue)) {
          final float xPos = (index - leftUnitValue) * itemWidth2;

          final Paint p = fillPaint;
          // Zero gets a 6 dp tall bar instead of a 2 dp dot to mark the neutral position.
          if (index == 0) {
            final float w = 3 * density;
            MultiRect rect3 = MultiRect.obtainWithCoords(xPos, centerY - w, xPos + 2 * density, centerY + w);
            canvas.drawRect(rect3, p);
            rect3.recycle2();
          } else {
            final float yPosOffset = centerY - 1 * density;
            rect1.offsetTo(xPos, yPosOffset);
            canvas.drawRect(rect1, p);
          }
        }
      }
      rect1.recycle2();

      // The fade and the text cut-out must hit the finished ticks inside the saved layer before
      // restore composites it.
      canvas.drawRect(bounds, gradientPaint);
      canvas.drawRect(textBounds, clearPaint);

    }
    canvas.restore();
    super.dispatchDraw(canvas);
  }

  public final void applyValue(float value) {
    // Clamps to the limits; e.g. 400 with the defaults becomes 360.
    value = Math.max(Math.min(value, maxValue), minValue);
    this.value = value;
    updateText();
    invalidate();
    if (changeListener != null) {
      float v = value;
      // The listener must be a TransformToolPanel, otherwise this cast throws.
      TransformSettings transformSettings = ((TransformToolPanel) changeListener).transformSettings;
      if (transformSettings.isHorizontalFlipped()) {
        v = -v;
      }
      transformSettings.setOrientationOffset(v);
    }
  }

  public final void updateText() {
    // Truncates to one decimal: 12.37 gives 123, and the float 123 / 10 prints as 12.3; whole
    // values print with .0.
    final int value10 = (int) (value * 10);
    float absValue = Math.round(value10);
    String text = "" + ((absValue % 10 == 0 ? "" : "") + (absValue / 10) + "");
    setText(text);

    final float x = getPaint().measureText(text);
    final Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
    final float height = fontMetrics.bottom - fontMetrics.top;
    final RectF bounds = this.bounds;
    // The text box is centred in bounds, which stay empty until onSizeChanged, so that method
    // calls this again.
    textBounds.set(bounds.centerX() - x / 2, bounds.centerY() - height / 2, bounds.centerX() + x / 2, bounds.centerY() + height / 2);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    bounds.set(0, 0, w, h);
    updateText();
    // Alpha is 0 at both edges and opaque at the centre.
    LinearGradient shader = new LinearGradient(0, 0, w, 0, new int[]{0x00000000, 0xFF000000, 0x00000000}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
    gradientPaint.setShader(shader);
    invalidate();
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);

    TouchGesture gesture = TouchGesture.obtain(event, TouchGesture.DEFAULT, false);

    if (gesture.isStart) {
      dragStartValue = value;
    } else {
      TouchGesture.TouchDelta delta = gesture.obtainDelta();
      // Dragging right lowers the value: at density 2, a 40 px move to the right subtracts 2
      // units.
      float newVal = dragStartValue - delta.distanceX / (unitWidth * density);
      applyValue(newVal);
      delta.recycle();
    }

    gesture.recycle();
    return true;
  }

  public float getMax() {
    return maxValue;
  }

  public float getMin() {
    return minValue;
  }

  public float getValue() {
    return value;
  }

  public void setChangeListener(AdjustSlider.ChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  /**
   * Changing a limit does not re-clamp the current value; only the next applyValue does.
   */
  public void setMax(float maxValue) {
    this.maxValue = maxValue;
  }


  public void setMin(float minValue) {
    this.minValue = minValue;
  }

  public void setValue(float value) {
    applyValue(value);
  }
}
