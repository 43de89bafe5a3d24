/*
 * Hosts tool panels as children: attachMenuItems attaches each menu entry's b to this container
 * only when it is not yet attached, and touches on the container go to its last child.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;

import views.DraggerFrameLayout;

/**
 * Container for tool panels; touch events are handed to its top-most child.
 */
public class ToolContainer extends DraggerFrameLayout {

    public final void attachMenuItems(UiStateMenu toolBarStateLink) {
        for (UiStateMenu.a_2 item : toolBarStateLink.t()) {
            if (!item.b.isAttached()) {
                item.b.attach(this);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        View childAt = getChildAt(getChildCount() - 1);
        // The last child is drawn on top; with no children getChildAt returns null and the touch
        // is not consumed.
        return (childAt != null) && childAt.onTouchEvent(event);
    }

    public ToolContainer(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

}
