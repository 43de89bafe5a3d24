/*
 * Drives the filter tool panel. On attach it fills a horizontal list from UiConfigFilter, selects
 * and scrolls to the item matching the current filter, opens the folder holding it, and sets up an
 * intensity slider bound to FilterSettings. Clicking a FilterItem writes the chosen asset and its
 * default intensity into FilterSettings, then animates the slider in or out depending on the asset
 * type and reports how much of the stage the slider covers. The show and exit animators slide the
 * whole panel by the list's height, so onAttached must run before them or any click because
 * optionList is lateinit.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import com.network.eight.android.R
import js.c_2
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.f_2
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FilterItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.v_2

/**
 * Serves as the list adapter's click listener (the adapter's f is set to this) and as the slider's
 * change listener.
 */
class FilterToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    f_2.g_2, SeekSlider.OnSeekBarChangeListener {

    /**
     * Shared model, read on attach and written on each filter click.
     */
    val filterSettings: FilterSettings = stateHandler.N0(FilterSettings::class.java)
    private val assetConfig: AssetConfig = stateHandler.N0(AssetConfig::class.java)
    private lateinit var optionList: HorizontalListView
    /**
     * Assigned in onAttached and null before it.
     */
    private var adapter: f_2? = null
    private var seekSlider: SeekSlider? = null

    override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_filter
    }

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(FilterSettings::class.java)
    }

    override fun onAttached(context: Context?, root: View) {
        super.onAttached(context, root)
        seekSlider = root.findViewById(R.id.seekBar)
        optionList = root.findViewById(R.id.optionList)

        val uiConfigFilter = getStateHandler().N0(UiConfigFilter::class.java)

        val listAdapter = f_2()
        adapter = listAdapter
        val filterItems: DataSourceIdItemList<AbstractIdItem> = uiConfigFilter.n
        listAdapter.F(filterItems)
        listAdapter.f = this
        // Looked up by the id of the filter currently in FilterSettings; this item drives the
        // highlight, the folder opening and the initial scroll below.
        val selectedItem = filterItems.H(filterSettings.y().id, true)

        // Mark the current filter as selected and open the folder that contains it
        val itemList = listAdapter.e
        if (itemList != null) {
            // The row at C() is notified both before and after h is replaced, each time with a
            // payload, so the adapter rebinds it in both states.
            listAdapter.notifyItemRangeChanged(listAdapter.C(), 1, Any())
            if (selectedItem is AbstractIdItem) {
                // Only the first FolderItem whose contents hold the selected id is opened; if none
                // matches, or the selection is not an AbstractIdItem, no folder is touched.
                for (index in 0 until itemList.c().size) {
                    val entry = itemList.b(index)
                    if (entry is FolderItem) {
                        if (entry.e.H(selectedItem.l(), false) != null) {
                            itemList.e(entry)
                            break
                        }
                    }
                }
            }
            listAdapter.h = selectedItem
            listAdapter.notifyItemRangeChanged(listAdapter.C(), 1, Any())
        }

        optionList.adapter = listAdapter
        listAdapter.B(selectedItem)

        // Jump to the selected entry without animation
        val optionListAdapter = optionList.adapter
        if (optionListAdapter is f_2) {
            val position = optionListAdapter.e.c().indexOf(selectedItem)
            // Offset 0 places the selected entry at the list's leading edge.
            optionList.N0.scrollToPositionWithOffset(position, 0)
        }

        // Range 0 to 1 in 255 steps, so one step is about 0.0039; the starting value comes from
        // FilterSettings.A().
        seekSlider?.let { seekSlider ->
            seekSlider.m = 0f
            seekSlider.n = MAX_PROGRESS
            seekSlider.setSteps(MAX_STEPS)
            seekSlider.value = filterSettings.A()
            seekSlider.setOnSeekBarChangeListener(this)
            // Starts shifted down by its own height, the same position onItemClick animates to
            // when a non-color asset is chosen.
            seekSlider.translationY = seekSlider.height.toFloat()
        }
    }

    /**
     * Clicks on items other than FilterItem, and on items for which k(...) returns null, change
     * nothing.
     */
    override fun onItemClick(dsi: DataSourceInterface) {
        val filterItem = dsi as AbstractIdItem
        if (filterItem is FilterItem) {
            filterItem.k(assetConfig.C(FilterAsset::class.java))?.let { filterAsset ->
                val filter = filterSettings.y()
                val intensity = filterAsset.a()
                seekSlider?.let {
                    it.setSnapValue(intensity)
                    // Compares the new asset's default intensity with the current filter's a(),
                    // not with the slider value: going from a filter at 0.75 to another at 0.75
                    // skips both the write and the value animation and only moves
                    // neutralStartPoint.
                    if (intensity != filter.a()) {
                        it.setSnapValue(intensity)
                        // The intensity is written before the filter asset itself, which follows
                        // after this block.
                        filterSettings.s.b(
                            filterSettings,
                            FilterSettings.t[1],
                            ly.img.android.pesdk.utils.r.d(intensity, MIN_PROGRESS, MAX_PROGRESS)
                        )
                        val newOffset = filterAsset.b()
                        seekSlider?.let { seekSlider ->
                            AnimatorSet().apply {
                                playTogether(
                                    ObjectAnimator.ofFloat(
                                        seekSlider,
                                        "neutralStartPoint",
                                        seekSlider.neutralStartPoint,
                                        newOffset
                                    ),
                                    ObjectAnimator.ofFloat(seekSlider, "value", seekSlider.value, intensity)
                                )
                            }.start()
                        }
                    } else {
                        it.neutralStartPoint = filterAsset.b()
                    }
                }

                filterSettings.r.b(filterSettings, FilterSettings.t[0], filterAsset)
                optionList.j0(filterItem)
                seekSlider?.let { seekSlider ->
                    val isColorFilter = filterAsset is FilterAsset.b_2
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.alpha, if (isColorFilter) 1f else 0f),
                            ObjectAnimator.ofFloat(
                                seekSlider,
                                "translationY",
                                seekSlider.translationY,
                                if (isColorFilter) 0f else seekSlider.height.toFloat()
                            )
                        )
                    }.also { animatorSet ->
                        if (isColorFilter) {
                            IntArray(2).also { offset ->
                                seekSlider.getLocationOnScreen(offset)
                                // getLocationOnScreen includes the current translation, so
                                // subtracting translationY gives the slider's top once the
                                // animation reaches 0: at screen y 1800 with translationY 120 the
                                // value passed is 1680.
                                val stageOverlap = offset[1] - seekSlider.translationY
                                updateStageOverlapping(stageOverlap.toInt())
                            }
                        } else {
                            // -1 is reported whenever the slider is being hidden.
                            updateStageOverlapping(-1)
                        }

                        animatorSet.addListener(c_2(seekSlider))
                    }.start()
                }
            }
        }

    }

    /**
     * Empty, so nothing set up in onAttached is released on detach.
     */
    override fun onDetached() {

    }

    override fun createShowAnimator(view: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", optionList.height.toFloat(), 0f)
            )
            addListener(v_2(view))
            // Zero duration when UiStateMenu's h equals "imgly_tool_filter", so the panel appears
            // at once in that case; otherwise the animation lasts 300 ms.
            duration =
                if ("imgly_tool_filter" == stateHandler.i(UiStateMenu::class.java).h) 0L else 300L
        }
    }

    /**
     * Mirror of the show animator, fading out and sliding down by the list's height, always over
     * 300 ms.
     */
    override fun createExitAnimator(view: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0f, optionList.height.toFloat())
            )
            addListener(v_2(view))
            duration = 300L
        }
    }

    companion object {
        private const val MIN_PROGRESS = 0f
        private const val MAX_PROGRESS = 1f
        private const val MAX_STEPS = 255
    }
}
