/*
 * Holds text UI state in public fields, each null until assigned. When k receives a StateHandler,
 * it sets g to the handler's UiConfigText instance.
 */
package ly.img.android.pesdk.ui.model.state;

import android.graphics.Paint;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import org.jetbrains.annotations.NotNull;

public class UiStateText extends ImglyState {
  public String f = null;
  public UiConfigText g = null;
  public Integer h = null;
  public Integer i = null;
  public Paint.Align j = null;

  @Override
  public final void k(@NonNull @NotNull StateHandler stateHandler) {
    // Replaces any earlier g with the instance that stateHandler.i returns for UiConfigText.
    g = stateHandler.i(UiConfigText.class);
  }
}
