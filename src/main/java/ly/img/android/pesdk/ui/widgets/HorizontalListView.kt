/*
 * A horizontal RecyclerView that installs its own horizontal layout manager, turns item animations
 * on from a styled attribute, damps flings and uses short fixed-duration smooth scrolls. Scrolling
 * to an entity looks it up in a FontListAdapter's list. If no item has been laid out yet, the
 * request is stored as a listener on the inner layout manager and retried when the next layout
 * completes. On API 29 and later, each layout excludes the left and right system gesture inset
 * strips from system gestures. Touches are handled only for single-pointer events whose time
 * differs from the shared ignoredEventTime.
 */
package ly.img.android.pesdk.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import bo.ViewFinder
import ds.ListItemAnimator
import ep.ListFactory
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.EmptyAdapter
import ly.img.android.pesdk.ui.adapter.FontListAdapter
import zr.BaseRecyclerView
import kotlin.math.min

open class HorizontalListView(context: Context, attributeSet: AttributeSet?) : BaseRecyclerView(context, attributeSet, 0) {
    /**
     * Scales only the horizontal fling velocity in fling; with 0.5 a fling of 4000 px/s becomes
     * 2000 px/s, while the vertical velocity passes through unchanged.
     */
    var velocityMultiplier: Double = 0.5
    /**
     * Two rects are reused on every layout, index 0 for the left gesture strip and index 1 for the
     * right, so onLayout allocates nothing.
     */
    val gestureExclusionRects: List<Rect> = ListFactory.of(Rect(), Rect())
    val linearLayoutManager: LinearLayoutManager

    init {
        // The list starts with an EmptyAdapter rather than none; onDetachedFromWindow puts one
        // back as well.
        super.setAdapter(EmptyAdapter())
        var animated = false
        if (attributeSet != null) {
            val a = context.theme.obtainStyledAttributes(
                attributeSet,
                ViewFinder.horizontalListViewAttrs, defaultFlags, defaultFlags
            )
            // Index 0 of horizontalListViewAttrs is read as a boolean that enables item
            // animations; it is false when the attribute is missing or no attribute set is passed.
            animated = a.getBoolean(0, false)
            a.recycle()
        }
        // Kept in a field because scrollToEntityInternal queries its visible positions and hooks
        // its layoutListener.
        linearLayoutManager = LinearLayoutManager().apply {
            orientation = RecyclerView.HORIZONTAL
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 0
        }
        super.setLayoutManager(linearLayoutManager)
        setAnimated(animated)
    }


    final override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
    }

    /**
     * Overload for FontListAdapter, the only adapter type that scrollToEntityInternal acts on.
     */
    open fun setAdapter(adapter: FontListAdapter?) {
        super.setAdapter(adapter)
    }

    /**
     * Add, remove and move animations take 300 ms and change animations 0 ms; passing false
     * removes the animator, so adapter changes apply without animation.
     */
    fun setAnimated(animated: Boolean) {
        if (animated) {
            val animator = ListItemAnimator()
            animator.addDuration = 300
            animator.removeDuration = 300
            animator.moveDuration = 300
            animator.changeDuration = 0
            itemAnimator = animator
        } else {
            itemAnimator = null
        }
    }

    final override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling((velocityX * velocityMultiplier).toInt(), velocityY)
    }

    /**
     * Replaces RecyclerView's default smooth scroll with a FastSmoothScroller aimed at the
     * position; nothing happens when no layout manager is set.
     */
    final override fun smoothScrollToPosition(position: Int) {
        val smoother = FastSmoothScroller(context)
        smoother.targetPosition = position
        layoutManager?.startSmoothScroll(smoother)
    }

    fun scrollToEntity(entity: DataSourceInterface) {
        scrollToEntityInternal(entity, immediate = false, smooth = true)
    }

    /**
     * With immediate, this smooth-scrolls to the entity's own index. Otherwise it targets one item
     * past the entity, clamped to the last item. With 10 items, an entity at 4 targets 5 and an
     * entity at 9 stays at 9. Adapters other than FontListAdapter are ignored.
     */
    fun scrollToEntityInternal(
        entity: DataSourceInterface,
        immediate: Boolean,
        smooth: Boolean
    ) {
        when (val adapter = adapter) {
            is FontListAdapter -> {
                // A result of -1 (no position) means no child has been laid out yet, which sends
                // the request to the deferred branch.
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                if (firstVisibleItem >= 0) {
                    val indexOf = adapter.entityList.getItems().indexOf(entity)

                    if (immediate) {
                        smoothScrollToPosition(indexOf)
                    } else {
                        // if last item is only partial visible show more offset
                        if (smooth && childCount > 0) {
                            smoothScrollToPosition(min(indexOf + 1, adapter.itemCount - 1))
                        } else {
                            // Jump mode scrolls only when the target is not fully visible: with
                            // items 3..6 fully shown, index 5 causes no scroll, while index 8 is
                            // aligned to the start edge with offset 0.
                            val index = min(indexOf + 1, adapter.itemCount - 1)

                            val firstIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                            val currentLastIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                            val betweenCurrentlyVisibleViews = firstIndex <= index && index <= currentLastIndex

                            if (!betweenCurrentlyVisibleViews) {
                                linearLayoutManager.scrollToPositionWithOffset(index, 0)
                            }
                        }
                    }
                } else {
                    // Assigning the listener replaces any earlier one, so only the latest request
                    // made before layout completes is retried; the listener clears itself after
                    // running.
                    linearLayoutManager.layoutListener = object : LayoutCompletedListener {
                        override fun onCompleted() {
                            scrollToEntityInternal(entity, immediate, smooth)
                            linearLayoutManager.layoutListener = null
                        }
                    }
                }
            }
        }
    }

    /**
     * The EmptyAdapter is swapped in before the superclass detaches, which drops the current
     * adapter; after reattaching, the list is empty until an adapter is set again.
     */
    final override fun onDetachedFromWindow() {
        super.setAdapter(EmptyAdapter())
        super.onDetachedFromWindow()
    }

    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // With width 1080 and gesture insets of 48 on each side, the excluded rects are
        // (0,0,48,height) and (1032,0,1080,height).
        if (Build.VERSION.SDK_INT >= 29) {
            val gestureInsets = rootView.rootWindowInsets.systemGestureInsets
            gestureExclusionRects[0].set(0, 0, gestureInsets.left, height)
            gestureExclusionRects[1].set(width - gestureInsets.right, 0, width, height)
            systemGestureExclusionRects = gestureExclusionRects
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(e: MotionEvent): Boolean {
        // Multi-touch events and the event whose time equals ignoredEventTime are rejected without
        // reaching RecyclerView; otherwise the result is whatever the superclass returns.
        return if (ignoredEventTime != e.eventTime && e.pointerCount == 1
            && super.onTouchEvent(e)
        ) {
            true
        } else {
            false
        }
    }

    interface LayoutCompletedListener {
        fun onCompleted()
    }

    inner class LinearLayoutManager : androidx.recyclerview.widget.LinearLayoutManager(
        context
    ) {
        var layoutListener: LayoutCompletedListener? = null

        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)
            // Runs after the superclass finishes, so a retried scroll sees laid-out children and a
            // valid first visible position.
            layoutListener?.onCompleted()
        }
    }


    open class FastSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        /**
         * Durations are fixed regardless of distance, 5 ms when dx is below 1 px and 60 ms
         * otherwise, whereas the base scroller scales time with distance.
         */
        final override fun calculateTimeForScrolling(dx: Int): Int {
            return if (dx < 1) {
                5
            } else {
                60
            }
        }
    }

    companion object {
        const val defaultFlags = 0
        /**
         * Being in the companion object, this applies to every HorizontalListView at once; the
         * initial -1 matches no event, since event times are never negative.
         */
        @JvmField
        var ignoredEventTime: Long = -1
    }
}
