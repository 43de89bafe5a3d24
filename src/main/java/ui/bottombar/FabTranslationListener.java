/*
 * When a fires for the fab, sets the fab's X translation to the bar's C value for the stored
 * animation mode. It then passes a new listener and true to the fab's k.
 */
package ui.bottombar;

import androidx.annotation.NonNull;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** A {@link FloatingActionButton.a_2} to help translate it along the X axis. */
public class FabTranslationListener extends FloatingActionButton.a_2 {
  public final BottomAppBar bottomAppBar;
  public final int animationMode;

  public FabTranslationListener(BottomAppBar bottomAppBar, int animationMode) {
    this.bottomAppBar = bottomAppBar;
    this.animationMode = animationMode;
  }

  @Override
  public void a(@NonNull FloatingActionButton fab) {
    fab.setTranslationX(bottomAppBar.C(animationMode));

    fab.k(
        new FloatingActionButton.a_2() {
          @Override
          public void b() {
            // The inner listener's b only calls getClass on the bar.
            bottomAppBar.getClass();
          }
        },
        true);
  }
}
