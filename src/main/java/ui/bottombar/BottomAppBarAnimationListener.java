/*
 * Finishes a BottomAppBar animation. If the animation ends without being cancelled and the bar's
 * y0 is nonzero, y0 is reset to zero, the menu is cleared and the old value is passed to m. Then F
 * receives the menu view, the fab alignment, the animation flag and whether y0 was nonzero.
 */
package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarAnimationListener extends AnimatorListenerAdapter {
  public boolean cancelled;
  public final ActionMenuView menuView;
  public final int fabAlignment;
  public final boolean fabAnimated;
  public final BottomAppBar bar;

  public BottomAppBarAnimationListener(
      BottomAppBar bottomAppBar,
      ActionMenuView menuView,
      int fabAlignment,
      boolean fabAnimated) {
    this.bar = bottomAppBar;
    this.menuView = menuView;
    this.fabAlignment = fabAlignment;
    this.fabAnimated = fabAnimated;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    // Android calls onAnimationEnd after onAnimationCancel, so this flag makes a cancelled run
    // skip all of the end work.
    cancelled = true;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (!cancelled) {
      // Read before y0 is reset below; otherwise it would always be false.
      boolean showActionsNow = bar.y0 != 0;
      int newMenu = bar.y0;
      if (newMenu != 0) {
        bar.y0 = 0;
        bar.getMenu().clear();
        bar.m(newMenu);
      }

      bar.F(menuView, fabAlignment, fabAnimated, showActionsNow);
    }
  }
}
