/*
 * Manages the lifecycle of a tool panel and its per-level undo history. attach() creates or reuses
 * a ToolPanelView, which queues its layout for asynchronous inflation. callAttached() then runs
 * onAttached, records the initial history state, plays the show animation and registers the panel
 * with the StateHandler. detach() unregisters the panel, saves or reverts the changes, clears the
 * level history and plays the exit animation, and it removes the view once that animation is done.
 * History is kept in HistoryState per level, and a relative level is resolved from the panel
 * before this one in the menu.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager

import licensing.Feature

import ly.img.android.pesdk.backend.model.constant.ERROR
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ActivityConstants
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.model.state.UiStateMenu

import inflate.AsyncInflater

/**
 * Base class of the panels that present the options of a tool.
 */
abstract class AbstractToolPanel
@Keep constructor(private val stateHandler: StateHandler) {
    protected var uiDensity: Float = 0.toFloat()
    protected var parentView: ViewGroup? = null
    protected var toolView: ToolPanelView? = null

    private var isActivated: Boolean = false
    private var isInitiated: Boolean = false
    // A snapshot of historyLevel taken at construction. The history methods compare it against
    // USE_PARENT_HISTORY so that a panel sharing its parent's level never clears, saves or reverts
    // that level.
    protected var toolHistoryLevel = historyLevel
    // Any negative value means "not resolved yet", so calculatedHistoryLevel() recomputes it on
    // the next call.
    private var calculatedHistoryLevel = -999

    private var animator: Animator? = null
    private var showState: EditorShowState? = stateHandler.getState(EditorShowState::class.java)

    // Read once at construction, with a null result turned into an empty array.
    @JvmField
    protected val historySettings = getHistorySettings() ?: arrayOf()

    /**
     * Resolves the history level of this panel. Relative levels are computed
     * from the previous panel in the menu and cached.
     */
    private fun calculatedHistoryLevel(): Int {
        // Only the relative levels are cached. For example, if the previous panel resolves to 1,
        // HIGHER_THEN_CHILD_HISTORY caches 2 and USE_PARENT_HISTORY caches 1. A fixed level of 0
        // or more is returned directly on every call.
        if (calculatedHistoryLevel < 0) {
            when (historyLevel) {
                HIGHER_THEN_CHILD_HISTORY -> calculatedHistoryLevel = parentHistoryLevel() + 1
                USE_PARENT_HISTORY -> calculatedHistoryLevel = parentHistoryLevel()
                else -> {
                    return historyLevel
                }
            }
        }
        return calculatedHistoryLevel
    }

    /**
     * History level of the panel before this one in the menu, or 0 if there is none.
     */
    private fun parentHistoryLevel(): Int {
        val state = stateHandler.getState(UiStateMenu::class.java)

        val list = state.menuItems
        // The match uses equals(), which compares classes. If this panel is first in the list, or
        // not found, getOrNull gets -1 or -2 and the result falls back to 0.
        val index = list.indexOfFirst { item ->
            item.toolPanel == this
        }

        return list.getOrNull(index - 1)?.toolPanel?.calculatedHistoryLevel() ?: 0
    }

    fun allowedByLicense() =
            feature() == null || stateHandler.hasLicenseFor(feature()!!)

    /**
     * Creates the ToolPanelView if needed and attaches it to the parent view.
     */
    fun attach(parentView: ViewGroup): View {
        // The check runs before any field is changed, so a refused attach leaves the panel
        // untouched.
        if (!allowedByLicense()) {
            throw ERROR.LicenceDoNotCoverFeatureException("Sorry but your licence do not cover the feature: \"${feature()!!.name}\"")
        }
        uiDensity = parentView.resources.displayMetrics.density

        isActivated = true
        this.parentView = parentView
        // A view kept from an earlier attach is reused. A new view spans the full width and sits
        // at the bottom of the parent.
        val toolPanelView: View = toolView ?: ToolPanelView(
                this,
                parentView.context,
                getLayoutResource()
        ).apply panelView@ {
            toolView = this
            layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
        }
        (toolPanelView.parent as? ViewGroup)?.let { parent ->
            parent.removeView(toolPanelView)
        }
        // The view is first detached from any earlier parent, because Android rejects adding a
        // view that already has a parent.
        parentView.addView(toolPanelView)
        // It stays hidden until callAttached() makes it visible after initialisation.
        toolPanelView.visibility = View.INVISIBLE

        return toolPanelView
    }

    fun detach(discardChanges: Boolean) {
        if (isAttached) {

            stateHandler?.unregisterToolPanel(this)
            isActivated = false
            val parentView = parentView
            if (parentView != null) {
                val toolPanelView = toolView
                // Removal waits for the exit animation's duration. The isActivated check keeps the
                // view if the panel was attached again during the delay.
                toolPanelView?.postDelayed({
                    val pv = this.parentView
                    if (pv != null && !isActivated) {
                        pv.removeView(toolView)
                        this.parentView = null
                        toolView = null
                    }
                }, onBeforeDetach(toolPanelView, discardChanges).toLong())
            }
            onDetach()
        }
    }

    // The order is: keep or revert the settings, clear this level's history, reset the stage
    // overlap, then start the exit animation. It returns the delay, in milliseconds, before
    // detach() removes the view, or 0 when there is no animator.
    open fun onBeforeDetach(toolPanelView: View, discardChanges: Boolean): Int {
        if (!discardChanges) {
            saveEndState()
        } else {
            revertChanges()
        }

        resetLevelHistory()
        updateStageOverlapping(-1)

        // Any running show animation is cancelled first. A new exit animator is made only if
        // callAttached() finished its initialisation.
        var animator = this.animator
        animator?.cancel()
        if (isInitiated) {
            try {
                animator = createExitAnimator(toolPanelView)
                animator.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        this.animator = animator
        // Cleared so that the next callAttached() runs the whole initialisation again.
        isInitiated = false
        return if (animator != null) animator.duration.toInt() else 0
    }

    abstract fun createExitAnimator(toolPanelView: View): Animator
    abstract fun getLayoutResource(): Int

    /**
     * Tells you if this tool can be closed.
     */
    open fun isCancelable() = true

    /**
     * Opens this tool panel.
     */
    fun callAttached(context: Context, view: View) {
        // The outer post defers initialisation until the view is laid out. The inner post shows
        // and animates the view, and registers the panel, one step later, after refresh().
        view.post {
            view.visibility = View.GONE
            onAttached(context, view)
            saveInitialState()
            isInitiated = true
            refresh()
            view.post {
                animator?.cancel()
                view.visibility = View.VISIBLE
                animator = createShowAnimator(view).apply { start() }
                stateHandler?.registerToolPanel(this@AbstractToolPanel)
            }
        }
    }

    open fun preAttach(context: Context, view: View) {

    }

    abstract fun createShowAnimator(toolPanelView: View): Animator

    open fun onAttached(context: Context, view: View) {

    }

    open fun onDetach() {

    }

    abstract fun onDetached()

    open fun refresh() {

    }

    open fun feature(): Feature? = null

    open fun canDetach() = true

    open fun isAcceptable() = true

    open fun onDetachPrevented(shouldSaveChanges: Boolean?) {

    }

    open fun getHistorySettings(): Array<Class<out Settings>>? = arrayOf()

    open val historyLevel: Int get() = HIGHER_THEN_CHILD_HISTORY

    open fun saveLocalState() {
        getHistoryState().saveState(calculatedHistoryLevel(), historySettings)
    }

    // First appends an entry that captures the current settings, with null for those without
    // history. It then moves the level position back one step and restores the entry found there,
    // if any.
    open fun undoLocalState() {
        val level = calculatedHistoryLevel()
        val historyState = getHistoryState()
        val levelHistory = historyState.levelHistories.get(level)
        val entry = levelHistory.addEntry()
        for (settingsClass in historySettings) {
            val settings = historyState.getStateModel(settingsClass) as Settings
            entry.savedStates.put(settingsClass, if (settings.hasHistory) Settings.SaveState(settings) else null)
        }
        historyState.notifyChange("HistoryState.HISTORY_CREATED", false)

        val state = historyState.levelHistories.get(level).get(historyState.getPosition(level) - 1)
        historyState.levelPositions.append(level, historyState.getPosition(level) - 1)
        state?.let {
            it.restore()
            historyState.notifyChange("HistoryState.REDO", false)
        }
    }

    open fun redoLocalState() {
        val historyState = getHistoryState()
        val level = calculatedHistoryLevel()
        // Moves the level position forward one step and restores that entry only when one exists.
        val state = historyState.levelHistories.get(level).get(historyState.getPosition(level) + 1)
        historyState.levelPositions.append(level, historyState.getPosition(level) + 1)
        state?.let {
            it.restore()
            historyState.notifyChange("HistoryState.UNDO", false)
        }
    }

    fun resetLevelHistory() {
        // A panel that shares its parent's level leaves that shared history intact when it closes.
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val level = calculatedHistoryLevel()
            val historyState = getHistoryState()
            historyState.levelHistories.get(level).clear()
            historyState.notifyChange("HistoryState.HISTORY_LEVEL_LIST_CREATED", false)
            historyState.levelSettings.remove(level)
        }
    }

    open fun revertToInitialState() {
        historySettings ?: return

        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val level = calculatedHistoryLevel()
            val historyState = getHistoryState()
            // Index 0 holds the state that saveInitialState() created for this level.
            val state = historyState.levelHistories.get(level).get(0)
            historyState.levelPositions.append(level, 0)
            state?.let {
                it.restore()
                historyState.notifyChange("HistoryState.REDO", false)
            }
        }
    }

    open fun revertChanges() {
        revertToInitialState()
    }

    open fun saveEndState() {
        historySettings ?: return

        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val level = calculatedHistoryLevel()
            // The end state is written one level down, into the parent's history. A level-0 panel
            // has no parent level, so nothing is saved for it.
            if (level >= 1) {
                getHistoryState().saveState(level - 1, historySettings)
            }
        }
    }

    open fun saveInitialState() {
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            val level = calculatedHistoryLevel()
            // The initial state and the settings classes are recorded for this level.
            if (level >= 1) {
                val historyState = getHistoryState()
                historyState.createInitialState(level, historySettings)
                historyState.levelSettings.append(level, historySettings)
            }
        }
    }

    // detach passes -1 to reset the overlap.
    open fun updateStageOverlapping(length: Int) {
        showState?.apply {
            stageOverlap = length
            notifyChange("EditorShowState.STAGE_OVERLAP", false)
        }
    }

    open fun getPanelView(): View? {
        return toolView
    }

    open fun getStateHandler(): StateHandler {
        return stateHandler
    }

    open fun getSupportFragmentManager(): FragmentManager {
        return getActivity().supportFragmentManager
    }

    open fun getActivity(): ActivityConstants {
        // Throws if toolView is null or if its context is not an ActivityConstants.
        return (toolView?.context) as ActivityConstants
    }

    open fun getConfig(): AssetConfig {
        return stateHandler.getState(AssetConfig::class.java)
    }

    open fun getHistoryState(): HistoryState {
        return stateHandler.getState(HistoryState::class.java)
    }

    // True only while a view exists and callAttached() has finished initialising.
    open fun isInitiated(): Boolean = toolView != null && isInitiated

    open val isReady: Boolean get() = isAttached && isInitiated()

    open val isAttached: Boolean get() = toolView != null && isActivated

    @Deprecated("") open fun isInited(): Boolean { return isInitiated() }

    override fun toString() = javaClass.name

    // Hash and equality depend only on the runtime class, so all instances of one panel class
    // count as the same panel. The menu lookup in parentHistoryLevel() relies on this.
    override fun hashCode() = javaClass.hashCode()

    override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass
    }

    /**
     * This [RelativeLayout] is the base view of the inflated tool panels.
     * You can get the [panel] of this view.
     *
     * @see AbstractToolPanel
     */
    class ToolPanelView(val panel: AbstractToolPanel, context: Context, layoutResID: Int) : RelativeLayout(context), AsyncInflater.InflateListener {

        /**
         * Queues the asynchronous inflation of the layout into this view.
         */
        init {
            // Only an ImgLyContext provides the environment that the async inflater needs. Any
            // other context throws here.
            val i = context as? ImgLyContext
                    ?: throw IllegalArgumentException("Context needs to be an ImgLyContext")
            i.run {
                val inflater = AsyncInflater(environment)
                val inflateThread = inflater.inflateThread
                // A pooled request is reused when one is available. Otherwise a new one is
                // created.
                val request = inflateThread.requestPool.acquire() ?: AsyncInflater.InflateRequest()
                request.inflater = inflater
                request.layoutResource = layoutResID
                request.parent = this@ToolPanelView
                request.listener = this@ToolPanelView
                try {
                    inflateThread.queue.put(request)
                } catch (e: InterruptedException) {
                    // put() can block, so an interruption while waiting becomes an unchecked
                    // exception.
                    throw RuntimeException("Failed to enqueue async inflate request", e)
                }
            }
        }

        /**
         * Will call the method [onDetached] of the parentPanel.
         *
         * @see AbstractToolPanel.onDetached
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            panel.onDetached()
            // Clearing the panel's references makes the next attach() build a fresh view.
            panel.toolView = null
            panel.parentView = null
        }
    }

    companion object {
        /**
         * The two history sentinels are negative so that they can never clash with a real level of
         * 0 or more.
         */
        protected const val ANIMATION_DURATION = 300
        protected const val USE_PARENT_HISTORY = -1
        protected const val HIGHER_THEN_CHILD_HISTORY = -2
    }
}
