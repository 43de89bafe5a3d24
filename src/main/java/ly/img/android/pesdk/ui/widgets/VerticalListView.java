/*
 * Sets up a RecyclerView at construction with a new ItemListAdapter and a LinearLayoutManager
 * built from the view's context, so each instance gets its own adapter.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemListAdapter;

/**
 * Vertical list implemented as a RecyclerView.
 */
public class VerticalListView extends RecyclerView {

    @SuppressWarnings("ConstantConditions")
    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setAdapter(new ItemListAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.h1(1);
        setLayoutManager(layoutManager);
    }

}
