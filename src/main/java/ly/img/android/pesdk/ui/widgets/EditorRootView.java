/*
 * Root of the editor that can block all input: while disabled, it intercepts every touch meant for
 * its children and consumes it itself.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Root layout of the editor. It registers itself at the {@link StateHandler} while attached
 * and consumes all touches while it is disabled.
 */
public class EditorRootView extends RelativeLayout {

  public EditorRootView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    setEnabled(true);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A missing state handler is only logged; the view still attaches.
    try {
      StateHandler.fromContext(getContext()).registerListener(this);
    } catch (StateHandler.StateHandlerNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    try {
      // Unregisters before the superclass detaches, mirroring the order in onAttachedToWindow.
      StateHandler.fromContext(getContext()).unregisterListener(this);
    } catch (StateHandler.StateHandlerNotFoundException e) {
      e.printStackTrace();
    }
    super.onDetachedFromWindow();
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning true while disabled keeps events from reaching any child.
    return !isEnabled() || super.onInterceptTouchEvent(event);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    return !isEnabled() || super.onTouchEvent(event);
  }
}
