/*
 * Inflates the progress_row layout and wraps its root LinearLayout; the progressBar and tvText
 * children must be present or inflation fails with a NullPointerException naming the first missing
 * id, yet the holder exposes only the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.network.eight.R;

import androidx.viewbinding.ViewBindings;

public final class ProgressRowBinding {
  @NonNull
  public final LinearLayout rootView;

  public ProgressRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // parent only supplies layout params: attachToRoot is false, the root is never added to parent
    // here, and a null parent is accepted.
    View root = inflater.inflate(R.layout.progress_row, parent, false);
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(root, id);
      if (tvText == null) {
        break missingId;
      }

      return new ProgressRowBinding((LinearLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
