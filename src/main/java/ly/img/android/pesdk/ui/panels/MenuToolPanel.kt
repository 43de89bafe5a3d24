/*
 * Runs the editor's main menu: a list of tools plus a filtered row of quick toggles for undo,
 * redo, playback, trim and background removal. onAttached binds both lists. For the quick row it
 * points a FilteredDataSourceList at the config's option source, registering that list with the
 * source, and onDetached unregisters it again. Tool clicks go to onItemClick on the panel itself,
 * and quick-option clicks go to an anonymous listener. Background removal is reached only inside
 * NoClassDefFoundError guards, so the panel keeps working when that class is absent at runtime.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.android.R
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.f_2
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.FilteredDataSourceList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import safecall.SafeCall
import settingsclass.SettingsClassLookup
import settingsclass.SettingsClassResolver

/**
 * The panel is itself the click listener for the main tool list, which is assigned in onAttached.
 */
class MenuToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    f_2.g_2<DataSourceInterface> {

    private val menuUiState = stateHandler.i(UiStateMenu::class.java)
    private val mainMenuConfig = stateHandler.i(UiConfigMainMenu::class.java)
    private val videoState = stateHandler.i(VideoState::class.java)
    private val trimSettings = stateHandler.i(TrimSettings::class.java)
    private val historyState = stateHandler.i(HistoryState::class.java)

    private var quickOptionList: RecyclerView? = null
    private var quickOptionAdapter: f_2? = null
    private var quickOptions: FilteredDataSourceList<OptionItem>? = null
    /**
     * Starts as false and is not changed in this class. isItemVisible returns it for every code-4
     * item.
     */
    private var allowUnavailable = false

    override fun getHistoryLevel(): Int {
        return STATE_MENU_LEVEL
    }

    override fun onAttached(context: Context?, view: View) {
        super.onAttached(context, view)
        // This local value shadows the mainMenuConfig field. The quick-option block below uses
        // this.mainMenuConfig to reach the field instead.
        val mainMenuConfig = stateHandler.N0(UiConfigMainMenu::class.java)
        view.findViewById<HorizontalListView>(R.id.optionList).apply {
            val adapter = f_2().apply {
                this.F(mainMenuConfig.A())
                this.f = this@MenuToolPanel
            }
            this.adapter = adapter
        }

        // Quick Options
        quickOptionList = view.findViewById(R.id.quickOptionList)

        quickOptionList?.let {
            val adapter = f_2().apply {
                quickOptionAdapter = this
            }

            this.quickOptions = FilteredDataSourceList<OptionItem>().also { list ->
                // swap the source list and move the change listener to the new one
                val source = this.mainMenuConfig.y()
                // If the list already points at the config's source, nothing is moved. Otherwise
                // s(list) on the old source and k(list) on the new one leave exactly one source
                // holding the list, and onDetached reverses this.
                val previous = list.b
                if (previous !== source) {
                    previous.s(list)
                    list.b = source
                    source.k(list)
                }
                // The predicate is set before G runs and before the adapter receives the list, so
                // the adapter only ever sees the list after the predicate is in place.
                list.c = this::isItemVisible
                list.G()
                adapter.F(list)
            }

            adapter.f = object : f_2.g_2<OptionItem> {
                override fun onItemClick(item: OptionItem) {
                    // Dispatches on the option code k(). Codes outside 0 to 4 are ignored.
                    when (item.k()) {
                        0 -> undo()
                        1 -> redo()
                        2 -> {
                            // Switches between x and w depending on whether r currently reports
                            // true.
                            if (videoState.r()) videoState.x() else videoState.w()
                        }
                        3 -> trimSettings.Q(!trimSettings.K())
                        // Records history at this panel's level only after the toggle succeeds. If
                        // BackgroundRemovalSettings cannot be loaded, both steps are skipped and
                        // the click does nothing.
                        4 -> {
                            try {
                                stateHandler.h(BackgroundRemovalSettings::class.java).toggleRemoveBackground()
                                getHistoryState().G(getHistoryLevel(), historySettings)
                            } catch (ignore: NoClassDefFoundError) {
                                // NO-OP
                            }
                        }
                    }
                }
            }

            it.adapter = adapter
        }
        // Runs once after both lists are bound, so the toggles reflect the current history, trim,
        // playback and background state when the panel is first shown.
        refreshToggleStates()
    }

    override fun onDetached() {
        // Applies to the current source the same s call that onAttached uses to unregister the
        // list from a previous source.
        quickOptions?.let { it.b.s(it) }
    }

    /**
     * Every item whose code is not 4 passes the filter. A code-4 item passes only if
     * allowUnavailable is true. If it is a ToggleOption, its toggle state is still updated from
     * the background removal setting, or from false when the class is missing, even when it is
     * filtered out.
     */
    private fun isItemVisible(item: OptionItem): Boolean {
        return if (item.k() == 4) {
            if (item is ToggleOption) {
                val backgroundRemovalSettings = try {
                    stateHandler.h(BackgroundRemovalSettings::class.java).getRemoveBackground()
                } catch (e: NoClassDefFoundError) {
                    false
                }
                item.l(backgroundRemovalSettings)
            }
            allowUnavailable
        } else {
            true
        }
    }

    override fun onItemClick(dsi: DataSourceInterface) {
        (dsi as ToolItem?)?.let { menuUiState.y(it.d) }
    }

    override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_menu
    }

    /**
     * The duration is 0, so showing jumps straight to alpha 1 and offset 0, while hiding animates
     * over 300 ms.
     */
    override fun createShowAnimator(view: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
            )
            addListener(ly.img.android.pesdk.utils.v_2(view))
            duration = 0
        }
    }

    override fun createExitAnimator(view: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
            )
            addListener(ly.img.android.pesdk.utils.v_2(view))
            duration = 300
        }
    }

    fun undo() = undoLocalState()

    fun redo() = redoLocalState()

    /**
     * Builds each toggle's state by OR-ing the checks that match its code. Code 4 then replaces
     * whatever came before. Example: a code-3 item is on exactly when trimSettings.K() is true,
     * while a code-4 item takes getRemoveBackground(), or false if the class cannot be loaded.
     * Every toggle is passed to D afterwards.
     */
    private fun refreshToggleStates() {
        quickOptions?.forEach { optionItem ->
            if (optionItem is ToggleOption) {
                val value = optionItem.k()
                var state = (value == 1 && historyState.A(STATE_MENU_LEVEL)) ||
                        (value == 0 && historyState.C(STATE_MENU_LEVEL))
                state = state || (value == 3 && trimSettings.K())
                state = state || (value == 2 && videoState.r())
                state = if (value == 4) {
                    try {
                        stateHandler.h(BackgroundRemovalSettings::class.java).getRemoveBackground()
                    } catch (e: NoClassDefFoundError) {
                        false
                    }
                } else {
                    state
                }
                optionItem.l(state)
                quickOptionAdapter?.D(optionItem)
            }
        }
    }

    /**
     * Collects eleven candidate settings classes. Each one may come back null, as the casts to
     * Class<*>? allow, and only the non-null ones are returned.
     */
    override fun getHistorySettings(): Array<Class<*>?> {
        val settings = ArrayList<Class<*>?>()
        settings.add(SafeCall.getOrNull(SettingsClassLookup(1)) as Class<*>?)
        settings.add(SafeCall.getOrNull(v_2(0)) as Class<*>?)
        settings.add(SafeCall.getOrNull(SettingsClassLookup(2)) as Class<*>?)
        settings.add(SafeCall.getOrNull(t_2(1)) as Class<*>?)
        settings.add(SafeCall.getOrNull(SettingsClassResolver(1)) as Class<*>?)
        settings.add(SafeCall.getOrNull(v_2(1)) as Class<*>?)
        settings.add(SafeCall.getOrNull(SettingsClassLookup(3)) as Class<*>?)
        settings.add(SafeCall.getOrNull(t_2(2)) as Class<*>?)
        settings.add(SafeCall.getOrNull(SettingsClassResolver(2)) as Class<*>?)
        settings.add(SafeCall.getOrNull(v_2(2)) as Class<*>?)
        settings.add(SafeCall.getOrNull(t_2(0)) as Class<*>?)

        // Collection.removeIf exists on Android only from API 24 (N). Older devices therefore
        // count the non-null entries first and copy them into an array of exactly that size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            var size = 0
            for (settings1 in settings) {
                if (settings1 != null) {
                    size++
                }
            }

            val resultArray = arrayOfNulls<Class<*>>(size)
            size = 0

            for (it in settings) {
                if (it != null) {
                    resultArray[size++] = it
                }
            }

            return resultArray
        }

        // On API 24 and above, the nulls are removed in place and the rest are converted to an
        // array, keeping their order.
        settings.removeIf { x -> x == null }
        return settings.toTypedArray()
    }

    /**
     * Each getter evaluates its class literal on every access instead of storing it in a field.
     */
    companion object {
        private val STATE_MENU_LEVEL = 0
        val frameSettingsClass: Class<*>
            get() = FrameSettings::class.java

        val brushSettingsClass: Class<*>
            get() = BrushSettings::class.java

        val colorAdjustmentSettingsClass: Class<*>
            get() = ColorAdjustmentSettings::class.java

        val backgroundRemovalSettingsClass: Class<*>
            get() = BackgroundRemovalSettings::class.java

        val focusSettingsClass: Class<*>
            get() = FocusSettings::class.java

        val overlaySettingsClass: Class<*>
            get() = OverlaySettings::class.java
    }
}
