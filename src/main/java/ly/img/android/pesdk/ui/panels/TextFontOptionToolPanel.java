/*
 * Lets the user pick the font of a text layer from two lists that share one click handler: a
 * horizontal option list and a vertical list inside a DraggableExpandView. onAttached builds one
 * adapter per list from the config's D() and G() font lists, marks the font of the text layer in
 * layerList.r in both, and scrolls the horizontal list to it. A click calls a() on the expand
 * view, selects the item in both adapters, stores its value in the UI state, and when a text layer
 * is present, sets that layer's font from the asset config and signals the change. Undo history
 * records LayerListSettings at level 2.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.network.eight.android.R;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.adapter.f_2;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateText;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.VerticalListView;
import ly.img.android.pesdk.utils.v_2;

public class TextFontOptionToolPanel extends AbstractToolPanel
    implements f_2.g_2 {
  public final LayerListSettings layerList;
  public final UiStateText uiState;
  public final AssetConfig assetConfig;
  public final UiConfigText uiConfig;
  public f_2 fontAdapter;
  public f_2 bigFontAdapter;
  public HorizontalListView optionList;
  public VerticalListView bigFontList;
  public DraggableExpandView expandView;

  /**
   * @param stateHandler the current used StateHandler
   */
  @Keep
  public TextFontOptionToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    // UiStateText is obtained through i, the other three states through N0.
    this.uiState = stateHandler.i(UiStateText.class);
    this.assetConfig = stateHandler.N0(AssetConfig.class);
    this.uiConfig = stateHandler.N0(UiConfigText.class);
    this.layerList = stateHandler.N0(LayerListSettings.class);
    }

  @Override
  public final void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);

    this.optionList = rootView.findViewById(R.id.optionList);
    this.expandView = rootView.findViewById(R.id.expandView);
    this.bigFontList = rootView.findViewById(R.id.bigFontList);

    AbsLayerSettings settings = this.layerList.r;
    // Anything other than a TextLayerSettings, null included, leaves no font selected and skips
    // the scroll below.
    TextLayerSettings textLayerSettings = settings instanceof TextLayerSettings
        ? (TextLayerSettings) settings
        : null;
    this.bigFontAdapter = new f_2();
    this.fontAdapter = new f_2();

    UiConfigText uiConfig = this.uiConfig;
    this.fontAdapter.F(uiConfig.D());
    this.bigFontAdapter.F(uiConfig.G());

    FontItem selected = null;
    if (textLayerSettings != null) {
      // Finds the item in the D() list by the id of the layer's current font; the cast expects
      // that entry to be a FontItem.
      selected = (FontItem) uiConfig.D().H(textLayerSettings.r0().b.getId(), false);
      this.fontAdapter.G(selected);
      this.bigFontAdapter.G(selected);

      // Writes a static field on FontAsset, so the value is shared beyond this panel.
      FontAsset.i = textLayerSettings.r0().a;
    }

    // The panel is the click listener of both adapters, so a pick in either list reaches
    // onItemClick.
    this.fontAdapter.f = this;
    this.bigFontAdapter.f = this;
    this.fontAdapter.g = false;
    this.bigFontAdapter.g = true;

    this.optionList.setAdapter(fontAdapter);
    this.bigFontList.setAdapter(bigFontAdapter);
    // The scroll position comes from the D() list, the same list that feeds the horizontal
    // adapter.
    if (selected != null) {
      int index = uiConfig.D().K(selected);
      this.optionList.d0(index);
    }
    }

  @Override
  public final void onDetached() {
    }

  @Override
  public final int onBeforeDetach(@NonNull View rootView, boolean apply) {
    // Keeps the base delay and only adds the a() call on the expand view.
    int delay = super.onBeforeDetach(rootView, apply);
    this.expandView.a();
    return delay;
    }

  @NonNull
  @Override
  public final Animator createExitAnimator(@NonNull View rootView) {
    AnimatorSet set = new AnimatorSet();
    // Slides down by the option list's height rather than the root's height while fading the whole
    // root.
    set.playTogether(ObjectAnimator.ofFloat(rootView, View.ALPHA, 1f, 0f),
        ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0,
            this.optionList.getHeight()));
    set.addListener(new v_2(rootView));
    set.setDuration(300);
    return set;
    }

  @NonNull
  @Override
  public final Animator createShowAnimator(@NonNull View rootView) {
    AnimatorSet set = new AnimatorSet();
    // The big list only fades in, while the option list rises its full height and the expand view
    // rises half of its own.
    set.playTogether(ObjectAnimator.ofFloat(this.optionList, View.ALPHA, 0f, 1f),
        ObjectAnimator.ofFloat(this.bigFontList, View.ALPHA, 0f, 1f),
        ObjectAnimator.ofFloat(this.optionList, View.TRANSLATION_Y, this.optionList.getHeight(), 0),
        ObjectAnimator.ofFloat(this.expandView, View.ALPHA, 0f, 1f),
        ObjectAnimator.ofFloat(this.expandView, View.TRANSLATION_Y, expandView.getHeight() / 2f, 0));
    set.addListener(new v_2(this.optionList, this.bigFontList));
    set.setDuration(300);
    return set;
    }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_font;
    }

  @Override
  public final void onItemClick(DataSourceInterface item) {
    // Both adapters and the option list are updated whichever list was clicked, keeping the two in
    // step.
    AbstractIdItem fontItem = (FontItem) item;

    this.expandView.a();

    this.fontAdapter.G(fontItem);
    this.bigFontAdapter.G(fontItem);
    this.optionList.j0(fontItem);

    // The UI state keeps the item's value even when no text layer is selected.
    this.uiState.f = fontItem.d;

    AbsLayerSettings settings = this.layerList.r;
    TextLayerSettings textLayerSettings = settings instanceof TextLayerSettings
        ? (TextLayerSettings) settings
        : null;

    if (textLayerSettings != null) {
      // The font is resolved by the item's k from the FontAsset entries in AssetConfig, then the
      // layer is notified with the config event name.
      textLayerSettings.r0().b = fontItem.k(this.assetConfig.C(FontAsset.class));
      textLayerSettings.c("TextLayerSettings.CONFIG", false);
      }

  }

  @Override
  public final Class<? extends Settings>[] getHistorySettings() {
    return new Class[] {
        LayerListSettings.class
    };
    }

  @Override
  public final int getHistoryLevel() {
    return 2;
    }
}
