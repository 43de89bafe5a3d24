/*
 * Lets the user type or edit the text of a text layer, keeps that text across panel switches, and
 * writes it back when the panel closes. onAttached fills the input field, builds a measuring paint
 * and registers this panel as a global-layout listener. onGlobalLayout then resizes and shifts the
 * views on each layout pass to fit the visible area. onBeforeDetach removes the listener, hides
 * the keyboard and, unless keepLatestState is set, commits the trimmed text. It can edit the
 * existing config, build a new text layer from defaults cached in UiStateText, or hand an emptied
 * layer to lls.N. The textCommitted flag tells the later onDetached whether the typed text must be
 * kept for the next attach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import collections.ListUtils;

import text.TextInputFilter;
import text.TextMeasure;
import display.WindowInsetsHelper;
import app.AppContext;
import viewport.ViewportHelper;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.config.TextStickerConfig;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateText;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.utils.v_2;

/**
 * Serves as its own global-layout listener, registered and removed through updateLayoutListener,
 * and as the input field's editor-action listener.
 */
public class TextToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener,
        TextView.OnEditorActionListener {
    public final AssetConfig assetConfig;
    public final LayerListSettings layerListSettings;

    @Keep
    public TextToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);
        stateHandler.N0(UiConfigText.class);
        assetConfig = stateHandler.N0(AssetConfig.class);
        layerListSettings = stateHandler.N0(LayerListSettings.class);
    }

    /**
     * Set on each attach to whether a TextStickerConfig was found on the layer; onBeforeDetach
     * uses it to choose between editing that config and adding a new layer.
     */
    public boolean hasTextConfig = false;
    /**
     * Config of the text layer being edited; after an add commit it holds the newly built config.
     */
    public TextStickerConfig textStickerConfig;
    /**
     * Text typed before the last detach that did not commit it. When it is not empty, it wins
     * over the layer's stored text on the next attach.
     */
    public String pendingText = "";
    /**
     * Set by onBeforeDetach when it commits, then read and reset by onDetached so the committed
     * text is not offered again as pending text.
     */
    private boolean textCommitted = false;

    public View contentView = null;
    public EditText inputField;

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_text;
    }

    public View attachedView;
    /**
     * The R.id.rootView child of the container; the show and before-detach animations move this
     * view rather than the container.
     */
    public View animatedView;
    public View rootView = null;
    /**
     * Looked up in the window's root view, not the panel container; onGlobalLayout translates it
     * and detach resets it to zero.
     */
    public View actionBar = null;

    @NonNull
    @Override
    public final Animator createExitAnimator(@NonNull View view) {
        AnimatorSet finalAnimation = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        // Slides the view down by its own height while fading it out, over 300 ms.
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        finalAnimation.playTogether(alpha, y);
        finalAnimation.addListener(new v_2(view));
        finalAnimation.setDuration(300);
        return finalAnimation;
    }


    @NonNull
    @Override
    public final Animator createShowAnimator(@NonNull View view) {
        AnimatorSet finalAnimation = new AnimatorSet();
        // Animates animatedView, not the passed view, so onAttached must have set animatedView
        // before this animator is built.
        finalAnimation.playTogether(
                ObjectAnimator.ofFloat(animatedView, "alpha", 0, 1),
                ObjectAnimator.ofFloat(animatedView, "translationY", animatedView.getHeight(), 0));
        finalAnimation.addListener(new v_2(animatedView));
        finalAnimation.setDuration(300);

        // Android calls onAnimationEnd after a cancel too, so the flag makes the keyboard open
        // only when the slide-in ran to its end.
        finalAnimation.addListener(new Animator.AnimatorListener() {
            boolean cancled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                // Nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toggleKeyboard(!cancled);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // NOTHING
            }
        });
        return finalAnimation;
    }

    @Override
    public final Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{LayerListSettings.class};
    }

    @Override
    public final void onDetached() {
        // Keeps whatever was typed, so a detach without a commit does not lose it.
        pendingText = inputField != null ? inputField.getText().toString() : null;
        if (textCommitted) {
            pendingText = "";
            textCommitted = false;
        }

        // Re-resolves the root view and action bar, then clears any lift onGlobalLayout gave the
        // action bar.
        rootView = attachedView != null ? attachedView.getRootView() : null;

        actionBar = rootView != null ? rootView.findViewById(R.id.imglyActionBar) : null;
        if (actionBar != null) {
            actionBar.setTranslationY(0);
        }
    }

    @Override
    public final void onAttached(Context context, @NonNull View container) {
        super.onAttached(context, container);
        attachedView = container;

        rootView = attachedView.getRootView();

        actionBar = rootView.findViewById(R.id.imglyActionBar);
        inputField = (EditText) container.findViewById(R.id.textInputField);
        animatedView = container.findViewById(R.id.rootView);
        contentView = container.findViewById(R.id.contentView);


        // The layer is used only when layerListSettings.r is a TextLayerSettings; any other layer
        // leaves textStickerConfig null, so a later commit takes the add branch.
        AbsLayerSettings layerBaseSettings = layerListSettings.r;
        TextLayerSettings textLayerSettings = layerBaseSettings instanceof TextLayerSettings ?
                (TextLayerSettings) layerBaseSettings : null;

        if (textLayerSettings != null) {
            textStickerConfig = textLayerSettings.r0();
        } else {
            textStickerConfig = null;
        }

        hasTextConfig = textStickerConfig != null;

        if (!pendingText.isEmpty()) {
            inputField.setText(pendingText);
        } else {
            // With no pending text and no config the field starts empty.
            inputField.setText(textStickerConfig != null ? textStickerConfig.a : "");
        }

        inputField.setSingleLine(false);
        // Five lines is only a starting height; onGlobalLayout sets min and max lines to what fits
        // the visible area.
        inputField.setLines(5);
        // Puts the cursor after the last character.
        inputField.setSelection(inputField.getText().length());

        inputField.setFilters(new InputFilter[]{new TextInputFilter()});
        inputField.setOnEditorActionListener(this);

        updateLayoutListener(true);

        // The paint copies the field's typeface and text size so the line height measured in
        // onGlobalLayout matches the field's own lines.
        textPaintHelper = new TextMeasure();
        Paint paint = textPaintHelper.paint;
        paint.setTypeface(inputField.getTypeface());
        paint.setTextSize(inputField.getTextSize());
    }

    @Override
    public final int onBeforeDetach(@NonNull View container, boolean keepLatestState) {
        super.onBeforeDetach(container, keepLatestState);
        if (animatedView != null) {
            AnimatorSet finalAnimation = new AnimatorSet();
            // Slides down from the current offset, so a panel already partly moved still ends just
            // below its measured height.
            finalAnimation.playTogether(
                    ObjectAnimator.ofFloat(animatedView, "translationY",
                            animatedView.getTranslationY(), animatedView.getMeasuredHeight())
            );
            finalAnimation.addListener(new v_2(container));
            finalAnimation.setDuration(300);
            finalAnimation.start();
        }
        // Removing the listener and clearing translations before the keyboard hides keeps the
        // layout pass caused by hiding it from moving views again.
        updateLayoutListener(false);

        toggleKeyboard(false);

        if (!keepLatestState && inputField != null) {
            // Marks the commit so the following onDetached drops the pending text.
            textCommitted = true;

            String trimedText = inputField.getText().toString().trim();

            LayerListSettings lls = layerListSettings;
            final AbsLayerSettings layerBaseSettings = lls.r;
            final TextLayerSettings textLayerSettings = layerBaseSettings instanceof TextLayerSettings ?
                    (TextLayerSettings) layerBaseSettings : null;

            // Whitespace-only input counts as empty: "   " trims to "", so no layer is added, and
            // an existing text layer is passed to lls.N.
            if (!trimedText.trim().isEmpty()) {
                if (hasTextConfig && textStickerConfig != null) {
                    // Edit case: the existing config is changed in place, then c is called on the
                    // layer with the "TextLayerSettings.CONFIG" key.
                    textStickerConfig.a = trimedText;
                    if (textLayerSettings != null) {
                        textLayerSettings.c("TextLayerSettings.CONFIG", false);
                    }
                } else {
                    // Add case
                    StateHandler stateHandler = getStateHandler();
                    UiStateText uiStateText = stateHandler.i(UiStateText.class);

                    // Font resolution: reuse uiStateText.f; otherwise take the default from
                    // uiConfigText.z. Failing that, take the id of the first FontItem in
                    // uiConfigText.D() and store it back as the default. Only if that list is
                    // empty too does the commit throw.
                    if (uiStateText.f == null) {
                        UiConfigText uiConfigText = uiStateText.g;
                        String defaultFontId = (String) uiConfigText.z.a(uiConfigText, UiConfigText.B[8]);
                        if (defaultFontId == null) {
                            AbstractIdItem firstFont = (FontItem) ListUtils.firstOrNull(uiConfigText.D());
                            defaultFontId = firstFont != null ? firstFont.d : null;
                            uiConfigText.z.b(uiConfigText, UiConfigText.B[8], defaultFontId);
                            if (defaultFontId == null) {
                                throw new RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)");
                            }
                        }
                        uiStateText.f = defaultFontId;
                    }
                    String fontAssetId = uiStateText.f;
                    FontAsset fontAsset = assetConfig.H(FontAsset.class, fontAssetId);

                    // Color, background color and alignment are each filled from uiStateText.g
                    // only when unset, and then stay cached in uiStateText for later added layers.
                    if (uiStateText.h == null) {
                        uiStateText.h = uiStateText.g.C();
                    }
                    int textColor = uiStateText.h;
                    if (uiStateText.i == null) {
                        uiStateText.i = uiStateText.g.A();
                    }
                    int textBackgroundColor = uiStateText.i;

                    if (uiStateText.j == null) {
                        UiConfigText uiConfigText = uiStateText.g;
                        uiStateText.j = (Paint.Align) uiConfigText.A.a(uiConfigText, UiConfigText.B[9]);
                    }
                    Paint.Align textAlignment = uiStateText.j;

                    textStickerConfig = new TextStickerConfig(
                            trimedText, textAlignment, fontAsset,
                            textColor, textBackgroundColor);
                    TextLayerSettings textLayer = StateHandler.c(stateHandler.b, TextLayerSettings.class, textStickerConfig);

                    CanvasSettings canvasSettings = stateHandler.i(CanvasSettings.class);
                    // Both branches pass the new layer to lls.A; they differ only in the
                    // follow-up, lls.Q for one and saveEndState for the other.
                    if (canvasSettings.y()) {
                        lls.A(textLayer);
                        lls.Q(textLayer);
                    } else {
                        lls.A(textLayer);
                        saveEndState();
                    }
                }
            } else if (textLayerSettings != null) {
                lls.N(textLayerSettings);
            }
        }
        // Matches the 300 ms slide-out started above.
        return 300;
    }

    public TextMeasure textPaintHelper;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever its id, calls u(false) on UiStateMenu; returning true
        // consumes the event.
        getStateHandler().i(UiStateMenu.class).u(false);
        return true;
    }

    /**
     * No-op before the field exists; showing first requests focus so the soft input has a target
     * view.
     */
    public final void toggleKeyboard(boolean show) {
        if (inputField != null) {
            InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                inputField.requestFocusFromTouch();
                imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        }
    }

    /**
     * Removing first means a repeated add never registers the listener twice; removal also undoes
     * the offsets onGlobalLayout applied.
     */
    public final void updateLayoutListener(boolean add) {
        if (attachedView != null) {
            ViewTreeObserver viewTreeObserver = attachedView.getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(this);
            if (add) {
                viewTreeObserver.addOnGlobalLayoutListener(this);
            } else {
                inputField.setTranslationY(0);
                if (actionBar != null) {
                    actionBar.setTranslationY(0);
                }
            }
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (attachedView != null) {
            // Runs after every layout pass of the window, including the ones caused by the
            // keyboard opening or closing.
            Rect visibleRect = WindowInsetsHelper.getVisibleRect(this.attachedView.getRootView());
            int[] out = new int[2];
            attachedView.getLocationOnScreen(out);

            if (out[1] < visibleRect.top) {
                out[1] += visibleRect.top;
            }

            if (inputField != null && actionBar != null && contentView != null) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // Example: a visible height of 1200 and an action bar of 150 give the content a
                // height of 1050.
                params.height = visibleRect.height() - this.actionBar.getHeight();
                contentView.invalidate();

                float actionBarStart = WindowInsetsHelper.getScreenTop(actionBar);
                float actionBarEnd = actionBarStart + this.actionBar.getHeight();
                // Example: action bar top 1800 and height 150 give end 1950; visible bottom 1200
                // gives an overlap of 750. The bar is moved up 750, and a negative overlap moves
                // it not at all.
                float overlap = actionBarEnd - visibleRect.bottom;

                actionBar.setTranslationY(-Math.max(0, overlap));
                ly.img.android.pesdk.utils.r.i(visibleRect,
                        this.actionBar.getTranslationY() + actionBarStart,
                        this.actionBar.getTranslationY() + actionBarEnd);

                float contentStart = WindowInsetsHelper.getScreenTop(contentView);
                // Only when the untranslated bar top sits above the visible center is the content
                // pushed down to start below the bar, never upward.
                if (actionBarStart < visibleRect.centerY()) {
                    contentView.setTranslationY(Math.max(0, actionBarEnd - contentStart));
                }

                // Line height is cached on first use
                TextMeasure measure = this.textPaintHelper;
                // Font metrics are read from the paint once and kept on the TextMeasure.
                Paint.FontMetrics fontMetrics = measure.fontMetrics;
                if (fontMetrics == null) {
                    fontMetrics = measure.paint.getFontMetrics();
                    measure.fontMetrics = fontMetrics;
                }

                // Ascent is negative, so bottom minus ascent is the full line height. With bottom
                // 10 and ascent −40 that is 50, and a space of 1050 gives 21 lines after
                // truncation.
                int lines = (int) ((float) (
                        (visibleRect.height() - this.actionBar.getHeight())
                ) / (fontMetrics.bottom - fontMetrics.ascent));

                lines = Math.max(1, lines);
                // Writing min and max lines only when the count changes keeps this listener from
                // asking for a new layout on every pass it receives.
                if (lines != inputField.getMaxLines()) {
                    inputField.setMinLines(lines);
                    inputField.setMaxLines(lines);
                }
            }
            // Gives the rect back to ViewportHelper at the end of the pass; it is not used after
            // this.
            ViewportHelper.recycle(visibleRect);
        }
    }
}
