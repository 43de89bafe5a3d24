/*
 * Inflates a section with no parent and binds a RecyclerView and two text views under a
 * LinearLayout root. Inside a labeled block, inflate looks up each child in a fixed order. The
 * first lookup that returns null breaks out with its id still held, and the code after the block
 * turns that id into a resource name for the exception.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;


public final class ListSectionBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView footerText;

  public ListSectionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.footerText = footerText;
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    int id;
    // With a null parent and no attaching, the root's own layout params are not applied until a
    // caller adds rootView to a container.
    View root = inflater.inflate(2131558501, null, false);
    // Left with the id of the first required view that is missing.
    missingId: {
      // id is set right before each lookup, so a break leaves it naming the view that failed. For
      // example, if the second lookup returns null, id holds the second value when the throw runs.
      id = 2131363242;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363790;
      AppCompatTextView texView1 = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (texView1 == null) {
        break missingId;
      }

      id = 2131363791;
      AppCompatTextView texView2 = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (texView2 == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; this return skips the throw below the block.
      return new ListSectionBinding((LinearLayout) root, recyclerView, texView1, texView2);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
