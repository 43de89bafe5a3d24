/*
 * Edits the text of a text-design layer in a multi-line input field and keeps the field and action
 * bar inside the visible window while the keyboard is open. onAttached finds the views, fills the
 * field from the text-design layer in layerList.r or from text kept at the last detach, and
 * registers the panel as a global layout listener. onGlobalLayout then fits the content height,
 * translations and line count to the visible rect on every layout pass. The show animator opens
 * the keyboard when it ends without being cancelled. onBeforeDetach slides the panel out, removes
 * the listener and hides the keyboard, and when apply is false it writes the trimmed text to an
 * existing or new layer, or removes a layer whose text was cleared; onDetached then decides
 * whether the typed text is kept for the next attach.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.network.eight.android.R;

import app.AppContext;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.utils.r;
import ly.img.android.pesdk.utils.v_2;
import textinput.TextInputFilter;
import textinput.TextMeasure;
import viewport.ViewportHelper;
import viewutils.WindowInsetsHelper;

public class TextDesignToolPanel extends AbstractToolPanel
    implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
  /**
   * Read in onBeforeDetach, where p() is passed to A0 on both new and existing layers.
   */
  @NonNull public final UiStateTextDesign uiState;
  @NonNull public final LayerListSettings layerList;
  public View rootView;
  @Nullable public View actionBarView = null;
  @Nullable public View contentView = null;
  /**
   * Panel root passed to onAttached; while it is null, attachLayoutListener and onGlobalLayout do
   * nothing.
   */
  @Nullable public View attachedView;
  /**
   * Typed text kept between detach and the next attach; when non-empty it takes priority over the
   * layer's own text.
   */
  public String pendingText = "";
  /**
   * Set by onBeforeDetach once the text has been written to the layer list, then read and reset by
   * onDetached so the kept text is dropped.
   */
  private boolean textCommitted = false;
  /**
   * Null when layerList.r held no text-design layer at attach time, which makes onBeforeDetach
   * create a new layer instead of updating one.
   */
  public TextDesignLayerSettings layerSettings;
  public EditText textInputField;
  /**
   * Its paint copies the field's typeface and text size so the line height used in onGlobalLayout
   * matches the field.
   */
  public TextMeasure textMeasure;

  @Keep
  public TextDesignToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    // The returned UiConfigTextDesign is not stored; only the lookup runs here.
    stateHandler.h(UiConfigTextDesign.class);
    uiState = stateHandler.h(UiStateTextDesign.class);
    layerList = stateHandler.h(LayerListSettings.class);
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_text_design;
    }

  @NonNull
  @Override
  public final Animator createExitAnimator(@NonNull View rootView) {
    AnimatorSet set = new AnimatorSet();
    // Fades out while sliding down by the view's own height, so it finishes fully below its
    // resting position.
    set.playTogether(
        ObjectAnimator.ofFloat(rootView, View.ALPHA, 1f, 0f),
        ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0, rootView.getHeight()));
    set.addListener(new v_2(rootView));
    set.setDuration(300);
    return set;
    }

  @NonNull
  @Override
  public final Animator createShowAnimator(@NonNull View rootView) {
    AnimatorSet set = new AnimatorSet();
    // Animates the inner rootView found in onAttached rather than the parameter, sliding it up
    // from one height below into place.
    set.playTogether(
        ObjectAnimator.ofFloat(this.rootView, View.ALPHA, 0f, 1f),
        ObjectAnimator.ofFloat(this.rootView, View.TRANSLATION_Y, this.rootView.getHeight(), 0));
    set.addListener(new v_2(this.rootView));
    set.setDuration(300);
    // A cancelled animator still reaches onAnimationEnd, so the flag makes a cancelled show hide
    // the keyboard instead of showing it.
    set.addListener(new Animator.AnimatorListener() {
      public boolean canceled = false;
      @Override public final void onAnimationStart(Animator animation) {
      }
      @Override public final void onAnimationEnd(Animator animation) {
        setSoftInputVisible(!canceled);
      }
      @Override public final void onAnimationCancel(Animator animation) {
        canceled = true;
      }
      @Override public final void onAnimationRepeat(Animator animation) {
      }
    });
    return set;
    }

  /**
   * Removes the listener first so repeated calls with true never register it twice; on false it
   * clears the translations applied during layout.
   */
  public final void attachLayoutListener(boolean attach) {
    if (attachedView != null) {
      attachedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      if (attach) {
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
   * Does nothing before onAttached sets the field; the field takes focus before showSoftInput
   * because that call targets the focused view.
   */
  public final void setSoftInputVisible(boolean attach) {
    if (textInputField != null) {
      InputMethodManager imm =
          (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (attach) {
        textInputField.requestFocusFromTouch();
        imm.showSoftInput(textInputField, InputMethodManager.SHOW_IMPLICIT);
      } else {
        imm.hideSoftInputFromWindow(textInputField.getWindowToken(), 0);
      }
    }
  }

  @Override
  public final void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    this.attachedView = rootView;
    // The action bar lies outside the panel's tree, so it is looked up from the window's root
    // view.
    View view = this.attachedView.getRootView();
    this.actionBarView = view.findViewById(R.id.imglyActionBar);
    this.textInputField = rootView.findViewById(R.id.textInputField);
    this.rootView = rootView.findViewById(R.id.rootView);
    this.contentView = rootView.findViewById(R.id.contentView);

    // Starts at five lines; onGlobalLayout later sets min and max lines to whatever fits the
    // visible area.
    textInputField.setSingleLine(false);
    textInputField.setLines(5);
    // setFilters replaces any filters from the layout, so TextInputFilter is the field's only
    // filter.
    InputFilter[] filterArray = new InputFilter[1];
    filterArray[0] = new TextInputFilter();

    textInputField.setFilters(filterArray);
    textInputField.setOnEditorActionListener(this);

    // If layerList.r is a text-design layer, the string from its y0 seeds the field; any other
    // value leaves layerSettings null.
    AbsLayerSettings layerSettings = layerList.r;
    String text = "";
    this.layerSettings = null;
    if (layerSettings instanceof TextDesignLayerSettings) {
      this.layerSettings = (TextDesignLayerSettings) layerSettings;
      text = this.layerSettings.y0();
    }

    // A non-empty kept text overrides the layer's text, so uncommitted edits survive a detach and
    // reattach.
    if (!pendingText.isEmpty()) {
      text = pendingText;
    }

    textInputField.setText(text);
    // Puts the caret after the last character so typing continues at the end.
    textInputField.setSelection(this.textInputField.getText().length());

    attachLayoutListener(true);

    // A new TextMeasure each attach, so metrics cached in onGlobalLayout come from the current
    // typeface and size.
    textMeasure = new TextMeasure();
    Paint paint = textMeasure.paint;
    paint.setTypeface(textInputField.getTypeface());
    paint.setTextSize(textInputField.getTextSize());
    }

  @Override
  public final int onBeforeDetach(@NonNull View rootView, boolean apply) {
    super.onBeforeDetach(rootView, apply);

    if (this.rootView != null) {
      AnimatorSet set = new AnimatorSet();
      set.playTogether(
          ObjectAnimator.ofFloat(this.rootView, View.TRANSLATION_Y, this.rootView.getTranslationY(),
              this.rootView.getMeasuredHeight()));
      set.addListener(new v_2(rootView));
      set.setDuration(300);
      set.start();
    }

    // The layout listener is removed before the keyboard is hidden, so the closing keyboard does
    // not move views on the panel being detached.
    attachLayoutListener(false);
    setSoftInputVisible(false);

    // Text is written only on this path; when apply is true the layer list is left as it is.
    if (!apply && textInputField != null) {
      textCommitted = true;
      String content = textInputField.getText().toString().trim();

      // Whitespace-only text counts as empty: an existing layer is removed through N, and with no
      // layer nothing is created.
      if (!content.trim().isEmpty()) {
        LayerListSettings layerList = this.layerList;
        // A new layer is built by StateHandler.c from the TextDesign asset that AssetConfig.H
        // returns for uiStateText.n(), then receives the text and style.
        if (layerSettings == null) {
          StateHandler stateHandler = getStateHandler();

          UiStateTextDesign uiStateText = stateHandler.i(UiStateTextDesign.class);
          AssetConfig assetConfig = stateHandler.i(AssetConfig.class);
          Object[] arguments = {assetConfig.H(TextDesign.class, uiStateText.n())};
          TextDesignLayerSettings newSettings =
              StateHandler.c(stateHandler.b, TextDesignLayerSettings.class, arguments);
          newSettings.G0(content);
          newSettings.A0(uiState.p());

          // Both branches add the layer; the result of CanvasSettings.y() chooses whether Q
          // follows or saveEndState is called.
          if (stateHandler.i(CanvasSettings.class)
              .y()) {
            layerList.A(newSettings);
            layerList.Q(newSettings);
          } else {
            layerList.A(newSettings);
            saveEndState();
          }
        } else {
          // An existing layer is updated in place and passed to Q; it is not added again.
          layerSettings.G0(content);
          layerSettings.A0(uiState.p());
          layerList.Q(layerSettings);
        }
      } else {
        if (layerSettings != null) {
          layerList.N(layerSettings);
        }
      }
    }
    return 300;
    }

  @Override
  public final void onDetached() {
    // Keeps typed text that was not committed, so the next onAttached restores it.
    pendingText = textInputField != null ? textInputField.getText().toString() : null;
    // A commit in onBeforeDetach discards the kept text and clears the flag for the next attach
    // cycle.
    if (textCommitted) {
      pendingText = "";
      textCommitted = false;
    }
    // Clears any upward shift onGlobalLayout left on the action bar, found again from the window
    // root.
    View view = attachedView != null ? attachedView.getRootView() : null;
    View actionBar = view != null ? view.findViewById(R.id.imglyActionBar) : null;
    if (actionBar != null) {
      actionBar.setTranslationY(0);
    }
    }

  @Override
  public final void onGlobalLayout() {
    if (attachedView != null) {
      // The rect is recycled at the end of this method and must not be used after that.
      Rect rect = WindowInsetsHelper.getVisibleRect(attachedView.getRootView());
      int[] location = { 0, 0 };
      attachedView.getLocationOnScreen(location);
      int rectTop = location[1];
      if (rectTop < rect.top) {
        location[1] += rect.top;
      }

      if (textInputField != null && actionBarView != null) {
        View contentView = this.contentView;
        if (contentView != null) {

          // The content area fills the visible height minus the action bar, for example 1200
          // visible and a 150 bar gives 1050.
          contentView.getLayoutParams().height =
              rect.height() - actionBarView.getHeight();
          contentView.invalidate();

          float actionBarTop = WindowInsetsHelper.getScreenY(actionBarView);
          float actionBarBottom = actionBarTop + actionBarView.getHeight();

          // How far the bar's bottom reaches below the visible area; the bar is lifted by that
          // much and never pushed down, for example bottom 1800 against visible bottom 1100 lifts
          // it by 700.
          float actionBarDeltaScreen = actionBarBottom - rect.bottom;

          actionBarView.setTranslationY(-Math.max(0, actionBarDeltaScreen));

          r.i(rect,
              actionBarTop + actionBarView.getTranslationY(),
              actionBarBottom + actionBarView.getTranslationY()
          );

          float contentViewTop = WindowInsetsHelper.getScreenY(contentView);
          // Only when the bar sits in the upper half of the visible rect is the content pushed
          // down to start below the bar, never by a negative amount.
          if (actionBarTop < rect.centerY()) {
            float tty = Math.max(0, (actionBarBottom - contentViewTop));
            this.contentView.setTranslationY(tty);
          }

          float maxHeight = rect.height() - actionBarView.getHeight();

          TextMeasure textMeasure = this.textMeasure;
          Paint.FontMetrics metrics = textMeasure.fontMetrics;
          // Font metrics are read once from the paint and cached on the TextMeasure for later
          // passes.
          if (metrics == null) {
            metrics = textMeasure.paint.getFontMetrics();
            textMeasure.fontMetrics = metrics;
          }
          // Lines that fit in the free height, at least one; for example 1050 free with a line
          // height of 60 gives 17 lines.
          int maxLines = Math.max(1,
              (int) (maxHeight / (metrics.bottom - metrics.ascent)));

          // Min and max lines are set only on change, since setting them requests a new layout and
          // would fire this listener again.
          if (maxLines != textInputField.getMaxLines()) {
            textInputField.setMinLines(maxLines);
            textInputField.setMaxLines(maxLines);
          }
          }

      }

      ViewportHelper.recycle(rect);
      }

  }

  @Override
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    StateHandler stateHandler = getStateHandler();
    UiStateMenu menuState = stateHandler.i(UiStateMenu.class);
    menuState.u(false);
    return true;
    }
}
