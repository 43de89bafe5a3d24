/*
 * Pull-down panel whose vertical position is kept in the translation field and applied to every
 * child instead of to the view itself. A drag that starts within 10 dp of the thumb moves the
 * children between the open position 0 and the close position, which is the measured height minus
 * the thumb height. On release, a 400 ms animation carries them to open or close. The animations
 * go through the overridden translationY accessors, so they move the children too.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.network.eight.android.R;

import layouts.DraggerFrameLayout;
import ly.img.android.pesdk.utils.TouchGesture;

public class DraggableExpandView extends DraggerFrameLayout {
  public View thumb;
  public float dragStartTranslation = 0;
  public float translation = 0;
  public boolean dragging = false;

  public DraggableExpandView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    TouchGesture gesture = TouchGesture.obtain(event, TouchGesture.DEFAULT, false);
    if (gesture.isStart) {
      float[] position = gesture.getPosition();
      // touchable range around the thumb
      float[] y = {
          translation + thumb.getTop() - 10 * density,
          translation + thumb.getBottom() + 10 * density};

      // Touches outside the thumb's band fall through to the normal handling and start no drag.
      if (position[1] < y[0] || position[1] > y[1]) {
        dragging = false;
        return super.onTouchEvent(event);
      }

      dragging = true;
      dragStartTranslation = getTranslationY();
      return true;
    } else if (gesture.isRelease()) {
      dragging = false;
      // The choice uses the translation at drag start, not where the finger let go: a drag that
      // started below half the height opens.
      if (dragStartTranslation > getMeasuredHeight() / 2) {
        final AnimatorSet openAnimation = new AnimatorSet();

        openAnimation.playTogether(
            ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getOpenPos())
        );
        openAnimation.setDuration(400);

        openAnimation.start();
      } else {
        animateClose();
      }
      return true;
    } else if (dragging) {
      TouchGesture.TouchDelta delta = gesture.obtainDelta();
      float newTranslation = dragStartTranslation + delta.distanceY;
      delta.recycle();
      // Clamped between open and close; e.g. a height of 800 and a thumb of 60 allow 0 to 740.
      float y = Math.min(Math.max(getOpenPos(), newTranslation), getClosePos());
      setTranslationY(y);
      return true;
    } else {
      gesture.recycle();
      return super.onTouchEvent(event);
    }
  }

  public final void animateClose() {
    final AnimatorSet closeAnimation = new AnimatorSet();

    closeAnimation.playTogether(
        ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getClosePos())
    );
    closeAnimation.setDuration(400);

    closeAnimation.start();
  }

  private float getClosePos() {
    int measuredHeight = getMeasuredHeight();
    return measuredHeight - (thumb != null ? thumb.getMeasuredHeight() : 0);
  }

  private float getOpenPos() {
    return 0;
  }

  @Override
  public float getTranslationY() {
    return translation;
  }

  @Override
  public void setTranslationY(float translationY) {
    translation = translationY;
    for (int i = 0, c = getChildCount(); i < c; i++) {
      View child = getChildAt(i);
      child.setTranslationY(translationY);
    }
  }


  @Override
  public final void onViewAdded(View child) {
    super.onViewAdded(child);
    // The thumb is looked up once, by id, as children are added.
    if (thumb == null) {
      thumb = findViewById(R.id.draggerThumb);
    }
  }
}
