/*
 * GridLayoutManager with a fixed span count given at construction; its layout pass simply
 * delegates to the superclass.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridListView$GridAutofitLayoutManager extends GridLayoutManager {

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      super.onLayoutChildren(recycler, state);
    }

    protected GridListView$GridAutofitLayoutManager(Context context, int spanCount) {
      super(context, spanCount);
    }
}
