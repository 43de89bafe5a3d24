/*
 * Panel for typing the text of a text-design layer and choosing its color. On attach it loads the
 * text and color from the selected text-design layer, from unsaved text kept across a detach, or
 * from UiStateTextDesign. It also registers a global layout listener that fits the content area,
 * action bar and color list into the visible window area and sizes the input field's line count.
 * Once the show animation ends the keyboard opens. On detach the panel slides out and hides the
 * keyboard, and unless the detach is immediate it creates, updates or removes the layer according
 * to the trimmed input. onDetached keeps uncommitted text in pendingText for the next attach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.network.eight.android.R;

import insets.WindowInsetsHelper;
import textinput.TextInputFilter;
import textinput.TextMeasure;
import app.AppContext;
import rectpool.ViewportHelper;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.utils.r;
import ly.img.android.pesdk.utils.v_2;

public class LegacyTextDesignToolPanel extends AbstractToolPanel implements
        ViewTreeObserver.OnGlobalLayoutListener,
        TextView.OnEditorActionListener {
    public final UiConfigTextDesign uiConfig;
    public final LayerListSettings layerListSettings;
    public View attachedView;
    public View rootView;
    public EditText textInputField;
    public TextDesignLayerSettings textDesignSettings;
    public TextMeasure textMeasurer;
    public View actionBarView = null;
    public View contentView = null;
    public f_2 colorListAdapter;
    public RecyclerView textColorList;
    /**
     * Replaced in onAttached by the layer's color or the UI state's color, and updated by color
     * list clicks.
     */
    public int selectedColor = Color.TRANSPARENT;
    /**
     * Survives a detach/attach cycle so typed but uncommitted text is restored, and onAttached
     * prefers it when it is non-empty.
     */
    public String pendingText = "";
    /**
     * Set by a non-immediate onBeforeDetach and consumed by onDetached, which then clears
     * pendingText so committed text is not restored.
     */
    private boolean textCommitted = false;

    @Keep
    public LegacyTextDesignToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);
        uiConfig = stateHandler.i(UiConfigTextDesign.class);
        layerListSettings = stateHandler.N0(LayerListSettings.class);
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_text_design;
    }

    @NonNull
    @Override
    public final Animator createExitAnimator(@NonNull View rootView) {
        // Fades out and slides down the view passed in, while the show animator below works on the
        // inner this.rootView.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(rootView, "translationY", 0, rootView.getHeight()));
        animatorSet.addListener(new v_2(rootView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @NonNull
    @Override
    public final Animator createShowAnimator(@NonNull View rootView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this.rootView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(this.rootView, "translationY", this.rootView.getHeight(), 0));
        animatorSet.addListener(new v_2(this.rootView));
        animatorSet.setDuration(300);
        // Opens the keyboard when the animation finishes. A cancelled animator still reports
        // onAnimationEnd, and the flag turns that into hiding the keyboard.
        animatorSet.addListener(new Animator.AnimatorListener() {
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setKeyboardVisible(!cancelled);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return animatorSet;
    }

    /**
     * Always removes the listener first, so repeated calls with true never register it twice.
     * Turning it off also undoes the translations that onGlobalLayout applied. Nothing happens
     * before onAttached sets attachedView.
     */
    public final void toggleLayoutListener(boolean listen) {
        if (attachedView != null) {
            attachedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (listen) {
                attachedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                textInputField.setTranslationY(0);
                if (actionBarView != null) {
                    actionBarView.setTranslationY(0);
                }
            }
        }
    }

    /**
     * Sets the visibility state of the currently visible input keyboard.
     *
     * @param visible The new state to set. true: Shows the keyboard when it's not visible.
     *                As well false: Hides the keyboard when it's visible.
     */
    public final void setKeyboardVisible(boolean visible) {
        if (textInputField != null) {
            // Obtains the input method service from the application context, so it does not depend
            // on the panel's own context.
            InputMethodManager imm = (InputMethodManager) AppContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (visible) {
                textInputField.requestFocusFromTouch();
                imm.showSoftInput(textInputField, 1);
            } else {
                imm.hideSoftInputFromWindow(textInputField.getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void onAttached(Context context, @NonNull View rootView) {
        super.onAttached(context, rootView);

        attachedView = rootView;
        actionBarView = rootView.getRootView().findViewById(R.id.imglyActionBar);
        textInputField = rootView.findViewById(R.id.textInputField);
        this.rootView = rootView.findViewById(R.id.rootView);
        textColorList = rootView.findViewById(R.id.rv_text_colors);
        contentView = rootView.findViewById(R.id.contentView);

        // Five lines is only the starting height, and onGlobalLayout later overrides the minimum
        // and maximum line counts.
        textInputField.setSingleLine(false);
        textInputField.setLines(5);
        InputFilter[] filterArray = new InputFilter[1];

        filterArray[0] = new TextInputFilter();
        // Replaces every filter from the layout with a single TextInputFilter.
        textInputField.setFilters(filterArray);
        textInputField.setOnEditorActionListener(this);

        String text = "";
        // When the current layer is a text-design layer the panel edits it, and its values seed
        // the color and the text. Otherwise the color comes from UiStateTextDesign, and
        // onBeforeDetach later creates a new layer.
        AbsLayerSettings currentLayer = layerListSettings.r;
        textDesignSettings = null;
        if (currentLayer instanceof TextDesignLayerSettings) {
            textDesignSettings = (TextDesignLayerSettings) currentLayer;
            selectedColor = textDesignSettings.r0();
            text = textDesignSettings.y0();
        } else {
            UiStateTextDesign state = getStateHandler().i(UiStateTextDesign.class);
            selectedColor = state.p();
        }
        if (!pendingText.isEmpty()) {
            text = pendingText;
        }
        textInputField.setText(text);
        // Places the cursor after the last character of the loaded text.
        textInputField.setSelection(textInputField.getText().length());
        toggleLayoutListener(true);

        // Measures with the input field's typeface and size. onGlobalLayout fills its fontMetrics
        // cache on first use.
        textMeasurer = new TextMeasure();
        textMeasurer.paint.setTypeface(textInputField.getTypeface());
        textMeasurer.paint.setTextSize(textInputField.getTextSize());

        colorListAdapter = new f_2();
        colorListAdapter.F(uiConfig.y());

        // Select the item matching the selected color
        for (ColorItem item : uiConfig.y()) {
            if (item.k().a() == selectedColor) {
                colorListAdapter.G(item);

                int pos = colorListAdapter.e.c().indexOf(item);
                textColorList.d0(pos);
                break;
            }
        }
        textColorList.setAdapter(colorListAdapter);

        // A click applies the color straight to an existing layer and stores it in
        // UiStateTextDesign, so the next new text starts with it.
        colorListAdapter.f = new f_2.g_2<ColorItem>() {
            @Override
            public void onItemClick(@NonNull ColorItem item) {
                selectedColor = item.k().a();
                if (textDesignSettings != null) {
                    textDesignSettings.A0(selectedColor);
                }
                getStateHandler().i(UiStateTextDesign.class).h = selectedColor;
            }
        };
    }

    @Override
    public final int onBeforeDetach(@NonNull View rootView, boolean immediate) {
        super.onBeforeDetach(rootView, immediate);
        LayerListSettings lls = layerListSettings;
        if (immediate) {
            lls.Q(null);
        }

        // Slides the inner root view down by its measured height over 300 ms, while the listener
        // receives the outer view passed in.
        if (this.rootView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this.rootView, "translationY", this.rootView.getTranslationY(), this.rootView.getMeasuredHeight())
            );
            animatorSet.addListener(new v_2(rootView));
            animatorSet.setDuration(300);
            animatorSet.start();
        }

        toggleLayoutListener(false);
        setKeyboardVisible(false);
        // Stores the color in the UI state whether or not the detach is immediate.
        getStateHandler().i(UiStateTextDesign.class).h = selectedColor;

        // Commits only on a non-immediate detach. Non-empty trimmed text either creates a new
        // layer or updates the current one. Empty text removes the current layer through N, or
        // does nothing when there is none. For example, "  hi " is committed as "hi", and "   "
        // deletes an edited layer.
        if (!immediate && textInputField != null) {
            textCommitted = true;
            String inputFieldText = textInputField.getText().toString().trim();
            int currentColor = selectedColor;
            if (!inputFieldText.trim().isEmpty()) {
                if (textDesignSettings == null) {
                    final StateHandler stateHandler = getStateHandler();
                    UiStateTextDesign textDesignUiStateSettings = stateHandler.i(UiStateTextDesign.class);
                    // The new layer is built from the asset that AssetConfig.H finds for the
                    // identifier UiStateTextDesign.n() returns.
                    Object[] args = {stateHandler.i(AssetConfig.class).H(TextDesign.class, textDesignUiStateSettings.n())};

                    TextDesignLayerSettings settings = StateHandler.c(stateHandler.b, TextDesignLayerSettings.class, args);
                    settings.G0(inputFieldText);
                    settings.A0(currentColor);

                    CanvasSettings canvasSettings = stateHandler.i(CanvasSettings.class);
                    // In both branches the layer is added through A. When canvasSettings.y() is
                    // true it is also passed to Q, and otherwise saveEndState runs instead.
                    if (canvasSettings.y()) {
                        lls.A(settings);
                        lls.Q(settings);
                    } else {
                        lls.A(settings);
                        saveEndState();
                    }

                } else {
                    textDesignSettings.G0(inputFieldText);
                    textDesignSettings.A0(currentColor);
                    lls.Q(textDesignSettings);
                }
            } else if (textDesignSettings != null) {
                lls.N(textDesignSettings);
            }
        }
        // Returns 300, which matches the slide-out animation's duration.
        return 300;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true so the editor action is treated as handled, after calling u(false) on the
        // menu state.
        getStateHandler().i(UiStateMenu.class).u(false);
        return true;
    }

    @Override
    public final void onDetached() {
        // Keeps the raw, untrimmed text so the next onAttached can restore it, unless
        // onBeforeDetach committed it.
        pendingText = textInputField != null ? textInputField.getText().toString() : null;
        if (textCommitted) {
            pendingText = "";
            textCommitted = false;
        }
        // Clears the action bar shift from onGlobalLayout, looking the bar up again from the
        // attached view's root.
        View rootView = attachedView != null ? attachedView.getRootView() : null;
        View actionBarView = rootView != null ? rootView.findViewById(R.id.imglyActionBar) : null;
        if (actionBarView != null) {
            actionBarView.setTranslationY(0);
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (attachedView != null) {
            // The visible window rectangle is handed back through ViewportHelper.release at the
            // end of this method.
            Rect viewport = WindowInsetsHelper.getVisibleRect(attachedView.getRootView());
            // Converts from view coordinates to device relative coordinates
            int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            if (location[1] < viewport.top) {
                location[1] += viewport.top;
            }

            if (textInputField != null && actionBarView != null && contentView != null) {
                // Makes the content fill the visible height minus the action bar. For example, a
                // 1200 px viewport with a 150 px bar gives 1050 px.
                contentView.getLayoutParams().height = viewport.height() - actionBarView.getHeight();
                contentView.invalidate();

                float actionBarTop = WindowInsetsHelper.getScreenTop(actionBarView);
                float actionBarBottom = actionBarTop + actionBarView.getHeight();
                // Measures how far the bar's bottom lies below the visible bottom and lifts the
                // bar by that amount, never moving it down. For example, a bottom at 1400 with a
                // viewport bottom of 1200 lifts it by 200.
                float move = Math.max(0, actionBarBottom - viewport.bottom);
                actionBarView.setTranslationY(-move);
                r.i(viewport, actionBarTop + actionBarView.getTranslationY(), actionBarBottom + actionBarView.getTranslationY());

                float top = WindowInsetsHelper.getScreenTop(textColorList);
                float bottom = top + textColorList.getHeight();
                // Applies the same lift to the color list so it stays above the visible bottom.
                move = Math.max(0, bottom - viewport.bottom);
                textColorList.setTranslationY(-move);
                r.i(viewport, top + textColorList.getTranslationY(), bottom + textColorList.getTranslationY());

                float contentTop = WindowInsetsHelper.getScreenTop(contentView);
                // Pushes the content below the action bar only when the bar sits in the upper half
                // of the visible area.
                if (actionBarTop < viewport.centerY()) {
                    contentView.setTranslationY(Math.max(0, actionBarBottom - contentTop));
                }

                final float viewHeight = viewport.height() - actionBarView.getHeight();

                // Line height from the lazily cached font metrics
                Paint.FontMetrics fontMetrics = textMeasurer.fontMetrics;
                if (fontMetrics == null) {
                    fontMetrics = textMeasurer.paint.getFontMetrics();
                    textMeasurer.fontMetrics = fontMetrics;
                }
                // Sets the line count to the available height divided by the line height (bottom
                // minus ascent), with at least 1. For example, 1050 / 60 gives 17 lines. Calling
                // the setters only when the count changes keeps each layout pass from requesting
                // another one.
                int maxLines = Math.max(1, (int) (viewHeight / (fontMetrics.bottom - fontMetrics.ascent)));
                if (maxLines != textInputField.getMaxLines()) {
                    textInputField.setMinLines(maxLines);
                    textInputField.setMaxLines(maxLines);
                }
            }

            ViewportHelper.release(viewport);
        }
    }
}
