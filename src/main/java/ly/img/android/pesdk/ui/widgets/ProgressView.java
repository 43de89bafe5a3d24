/*
 * Overlay that inflates a spinner layout into itself and registers with the state handler. It
 * shows or hides itself, and sets its label text, from the flags of a progress state.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.network.eight.android.R;

import layouts.DraggerFrameLayout;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.EditorContext;
import ly.img.android.pesdk.utils.ProgressValueSource;

public class ProgressView extends DraggerFrameLayout {
  public final TextView label;
  public final Resources resources;

  public ProgressView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    resources = getResources();
    Context viewContext = getContext();
    // An EditorContext supplies its own inflater; other contexts use the standard one.
    LayoutInflater inflater = viewContext instanceof EditorContext
        ? ((EditorContext) viewContext).getInflater()
        : LayoutInflater.from(viewContext);
    label = inflater.inflate(R.layout.imgly_popup_activity_spinner, this).findViewById(R.id.progress);

    // Registration is skipped in the layout editor preview; at run time a missing state handler is
    // fatal.
    if (!isInEditMode()) {
      try {
        StateHandler.fromContext(getContext()).registerListener(this);
      } catch (StateHandler.StateHandlerNotFoundException e) {
        throw new RuntimeException(e);
      }
    }
  }


  public final void updateProgress(ProgressState state) {
    if (state.cancelled.get()) {
      ProgressValueSource progressSource = state.progress;
      float progress;
      // Reads the value while holding the source's monitor.
      synchronized (progressSource) {
        progress = progressSource.getValue().floatValue();
      }
      // One decimal of percent, truncated: 0.4567 gives 456, then 45.6 and "45.6%".
      String progressText = resources.getString(R.string.pesdk_editor_text_exportProgress, (
          ((int) (progress * 1000)) / 10f) + "%");
      label.setText(progressText);
    }
  }

  public final void updateVisibility(ProgressState state) {
    boolean value = state.cancelled.get();
    boolean value1 = state.completed.get();

    // Cancelled takes precedence over completed; when neither flag is set, the view is hidden.
    if (value) {
      label.setText(R.string.pesdk_editor_text_exportProgressUnknown);
      setVisibility(VISIBLE);
    } else if (value1) {
      label.setText(R.string.pesdk_editor_text_loadProgressUnknown);
      setVisibility(VISIBLE);
    } else {
      setVisibility(GONE);
    }
  }
}
