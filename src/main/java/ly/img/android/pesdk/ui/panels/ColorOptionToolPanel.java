/*
 * Abstract panel that lets the user pick a color from a horizontal list of color items, with a
 * color picker view that slides in and out beneath it. Subclasses supply the color list and read
 * and write the actual color through getColor and setColor. onAttached builds the list adapter and
 * highlights the entry that matches the current color. A list click applies that item's color and
 * keeps the picker in sync, and clicking the same item a second time toggles the picker. Pipette
 * entries and the picker's visibility also drive the shared ColorPipetteState.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.colorpicker.ColorPickerView;
import ly.img.android.pesdk.utils.v_2;

@Keep
public abstract class ColorOptionToolPanel extends AbstractToolPanel implements
        f_2.g_2<ColorItem>,
        ColorPickerView.a_2 {
    /**
     * Fetched once in the constructor and then used by click handling, picker toggling and detach.
     */
    private final ColorPipetteState colorPipetteState;
    private static final int LAYOUT;
    private HorizontalListView listView;
    private f_2 listAdapter;
    private ColorPickerView colorPicker;
    /**
     * Holds the last clicked item. It starts as null, so the first click can never toggle the
     * picker.
     */
    private ColorItem currentColorConfig = null;
    /**
     * Flipped only by toggleColorPicker, and it decides whether a pipette click reaches the
     * pipette branch in onItemClick.
     */
    private boolean colorPickerIsVisible = false;

    static {
        LAYOUT = R.layout.imgly_panel_tool_color;
    }

    @Keep
    public ColorOptionToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);
        colorPipetteState = getStateHandler().N0(ColorPipetteState.class);
    }

    public abstract int getColor();

    public abstract void setColor(int color);

    public abstract ArrayList<ColorItem> getColorList();

    @Override
    public int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    public void onDetached() {
    }

    @NonNull
    @Override
    public Animator createExitAnimator(@NonNull View rootView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades the panel out while sliding it down by the list's height, which relies on listView
        // having been set in onAttached.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(rootView, "translationY", 0, listView.getHeight()));
        animatorSet.addListener(new v_2(rootView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @NonNull
    @Override
    public Animator createShowAnimator(@NonNull View rootView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(rootView, "translationY", listView.getHeight(), 0));
        animatorSet.addListener(new v_2(rootView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    public void onAttached(Context context, @NonNull View rootView) {
        super.onAttached(context, rootView);
        listView = rootView.findViewById(R.id.optionList);
        colorPicker = rootView.findViewById(R.id.colorPicker);
        if (colorPicker != null) {
            // The picker starts pushed down by its own height and gone, so toggleColorPicker can
            // later slide it up from this offset.
            colorPicker.setTranslationY(colorPicker.getHeight());
            colorPicker.setVisibility(View.GONE);
            colorPicker.setListener(this);
        }

        if (listView != null) {
            listAdapter = new f_2();
            listAdapter.F(getColorList());
            listAdapter.f = this;
            listView.setAdapter(listAdapter);

            // Must run after the adapter is set, because setSelection updates that adapter.
            setSelection();
        }
    }

    /**
     * Selects the first non-pipette item whose color equals getColor(). For example, with the list
     * [pipette, red] and getColor() returning red, the red item is chosen even if the pipette
     * holds the same value. If nothing matches, G is called with null.
     */
    private void setSelection() {
        boolean coloredSet = false;

        int colorInt = getColor();
        for (ColorItem item : getColorList()) {
            if (item.k().a() == colorInt && !(item instanceof ColorPipetteItem)) {
                listAdapter.G(item);

                listView.j0(item);
                coloredSet = true;
                break;
            }
        }
        if (!coloredSet) {
            listAdapter.G(null);
        }
    }

    @Override
    public int onBeforeDetach(@NonNull View rootView, boolean immediate) {
        colorPipetteState.K(false, true);
        return super.onBeforeDetach(rootView, immediate);
    }

    public void setPipetteColor() {
        if (colorPipetteState.N()) {
            setColor(colorPipetteState.B);
        }
    }

    @Override
    public void onItemClick(@NonNull ColorItem item) {

        // A repeat click on the current item toggles the picker, and the color is still reapplied
        // below.
        if (item.equals(currentColorConfig)) {
            toggleColorPicker();
        }

        currentColorConfig = item;
        int colorInt = item.k().a();
        setColor(colorInt);
        colorPicker.setSelectedColor(colorInt);
        listView.j0(item);

        // The pipette branch runs only while the picker is hidden. Stored coordinates are passed
        // on only when both f and g are positive, so f = 0 skips S and the flag.
        if (item instanceof ColorPipetteItem && !colorPickerIsVisible) {
            ColorPipetteItem colorPipetteItem = (ColorPipetteItem) item;
            boolean hasColor = colorPipetteItem.f > 0 && colorPipetteItem.g > 0;
            if (hasColor) {
                colorPipetteState.S(colorPipetteItem.f, colorPipetteItem.g);
                colorPipetteState.x.set(true);
            }

            colorPipetteState.K(true, true);
        } else {
            colorPipetteState.K(false, true);
        }
    }

    /**
     * Flips the flag, then animates translationY from its current value to 0 (show) or to the
     * picker height (hide). The view is made VISIBLE before either animation so the slide is seen,
     * and it becomes GONE only when the hide animation ends. A pipette selection calls K with
     * false when the picker opens and with true when it closes.
     */
    private void toggleColorPicker() {
        colorPickerIsVisible = !colorPickerIsVisible;
        AnimatorSet animatorSet = new AnimatorSet();
        if (colorPickerIsVisible) {
            if (currentColorConfig instanceof ColorPipetteItem) {
                colorPipetteState.K(false, true);
            }

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(colorPicker, "translationY", colorPicker.getTranslationY(), 0)
            );
        } else {
            if (currentColorConfig instanceof ColorPipetteItem) {
                colorPipetteState.K(true, true);
            }

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(colorPicker, "translationY", colorPicker.getTranslationY(), colorPicker.getHeight())
            );
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    colorPicker.setVisibility(View.GONE);
                }
            });
        }
        colorPicker.setVisibility(View.VISIBLE);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void onColorPickerSelection(int color) {
        // Only the color is forwarded, so the list selection and currentColorConfig stay
        // unchanged.
        setColor(color);
    }
}
