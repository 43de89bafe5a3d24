/*
 * An action bar that keeps its title views in titleViews, treating the last entry as the current
 * title, and swaps titles by animating from that view to a newly created one. Construction
 * inflates the bar layout, finds the title box and tab bar, and reads a style resource id.
 * initialize then adopts a tab content holder found through that id and creates an empty,
 * invisible first title view. setTitle reuses that view for the first title and afterwards creates
 * one view per title: the tab bar when allowed and a holder exists, otherwise a text view inflated
 * into the title box. updateTitle and updateTitleAnimated read the current title from UiState.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import bo.ViewFinder
import com.network.eight.android.R
import dp.LazyFactory
import js.WindowInsetsHelper
import lq.AppContext
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.SimpleAnimatorListener
import ms.ImgLyTabContentHolder
import ms.MenuStateProvider
import ms.TitleSwapEndCallback
import ms.UiStateProvider
import zr.StateAwareLayout

open class ImgLyTitleBar(
    context: Context,
    attrs: AttributeSet?
) :
    StateAwareLayout(context, attrs, 0) {
    /**
     * Both providers are wrapped lazily, so UiState and UiStateMenu are fetched on first use
     * through the uiState and menuState getters.
     */
    val uiStateHolder = LazyFactory.create(UiStateProvider(this))
    val menuStateHolder = LazyFactory.create(MenuStateProvider(this))
    private val uiState: UiState
        get() = uiStateHolder.getValue()
    private val menuState: UiStateMenu
        get() = menuStateHolder.getValue()
    val inflater: LayoutInflater
    val titleViews = ArrayList<View>()
    /**
     * Stays true until the first setTitle call, which reuses the view made in initialize instead
     * of creating and animating a new one.
     */
    var isFirstTitle = true
    val titleBox: ViewGroup?
    val titleStyleResId: Int
    val tabBar: ImgLyTabBar?
    var tabContentHolder: ImgLyTabContentHolder<*, *, *>? = null

    final override fun initialize(stateHandler: StateHandler) {
        if (titleStyleResId != 0) {
            tabBar?.let {
                // A result that is not an ImgLyTabContentHolder, including no view at all, throws;
                // a nonzero style id together with a tab bar therefore requires a matching holder.
                val holder = WindowInsetsHelper.findView(this, titleStyleResId)

                val contentHolder = if (holder is ImgLyTabContentHolder<*, *, *>) holder else null
                if (contentHolder != null) {
                    tabContentHolder = contentHolder
                    it.setTabContentHolder(contentHolder)
                    // The tab bar is inserted at the head of titleViews, so it is the oldest entry
                    // rather than the current title.
                    titleViews.add(0, it)
                } else {
                    throw RuntimeException("Only ImgLyTabContentHolder is supported for as tabContent.")
                }
            }
        }

        // The first title view starts empty and invisible; when a holder was found this is the tab
        // bar itself, which stays hidden until setTitle shows it.
        createTitleView(useTabBar = true).also {
            (it as? TextView)?.text = ""
        }.apply {
            visibility = INVISIBLE
        }
    }

    fun createTitleView(useTabBar: Boolean): View {
        // If it is able to use the tabBar and we have an tabContentHolder
        // then just use the tabBar as an titleView
        val holder = tabContentHolder
        if (useTabBar && tabBar != null && holder != null) {
            // Tab bar must be opaque to act like an title.
            tabBar.alpha = 1f
            // register view
            titleViews.add(tabBar)
            return tabBar
        }
        // Without a title box, a detached TextView is returned and not recorded in titleViews.
        val box = titleBox ?: return TextView(context)
        val view = inflater.inflate(
            R.layout.imgly_widget_actionbar_title, box, false
        ) as TextView
        // add view directly at the head
        box.addView(view, 0)
        // register view
        titleViews.add(view)
        return view
    }

    /**
     * The first argument fades from its alpha to 0 and slides half the height away; the second
     * fades in and slides from the opposite half-height to 0. With height 120 and TOP, the first
     * ends at translationY 60 and the second starts at -60. Any other direction adds no animators.
     */
    fun animateTitleSwap(nextView: View, previewView: View, direction: Int) {
        val height = height.toFloat()
        AnimatorSet().apply {
            when (direction) {
                Gravity.TOP -> {
                    playTogether(
                        ObjectAnimator.ofFloat(nextView, "alpha", nextView.alpha, 0f),
                        ObjectAnimator.ofFloat(previewView, "alpha", 0f, previewView.alpha),
                        ObjectAnimator.ofFloat(
                            nextView,
                            "translationY",
                            nextView.translationY,
                            height / 2.0f
                        ),
                        ObjectAnimator.ofFloat(
                            previewView,
                            "translationY",
                            -height / 2.0f, 0f
                        )
                    )
                }
                Gravity.BOTTOM -> {
                    playTogether(
                        ObjectAnimator.ofFloat(nextView, "alpha", nextView.alpha, 0f),
                        ObjectAnimator.ofFloat(previewView, "alpha", 0f, previewView.alpha),
                        ObjectAnimator.ofFloat(
                            nextView,
                            "translationY",
                            nextView.translationY,
                            -height / 2.0f
                        ),
                        ObjectAnimator.ofFloat(
                            previewView,
                            "translationY",
                            height / 2.0f, 0f
                        )
                    )
                }
            }
            // The fade-in animator already captured the second view's alpha as its end value, so
            // setting 0 here makes it fade back to its prior alpha rather than stay hidden.
            previewView.alpha = 0.0f
            // The end callback receives this bar and the view that fades out.
            addListener(SimpleAnimatorListener(TitleSwapEndCallback(this@ImgLyTitleBar, nextView)))
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
        }.start()
    }

    fun updateTitle() {
        // A nonzero titleResId takes precedence over the plain title text.
        val titleData = uiState.currentTitleId?.let { UiState.getTitleData(it) }

        titleData?.let {
            setTitle(
                if (it.titleResId != 0) {
                    AppContext.getAppContext().getString(it.titleResId)
                } else {
                    it.title
                },
                animate = false,
                // Disable tabBar while more than one title has be set
                useTabBar = menuState.getToolStack().size <= 1
            )
        }
    }

    fun updateTitleAnimated() {
        val titleData = uiState.currentTitleId?.let { UiState.getTitleData(it) }

        titleData?.let {
            setTitle(
                if (it.titleResId != 0) {
                    AppContext.getAppContext().getString(it.titleResId)
                } else {
                    it.title
                },
                animate = true,
                // Disable tabBar while more than one title has be set
                useTabBar = menuState.getToolStack().size <= 1
            )
        }
    }

    fun setTitle(
        title: String?,
        animate: Boolean,
        useTabBar: Boolean
    ) {
        if (titleBox == null) {
            return
        }

        // Requires a non-empty titleViews, which initialize provides by creating the first title
        // view.
        val previewView = titleViews[titleViews.size - 1]
        // reuse the initial view for the first title
        val nextView = if (isFirstTitle) {
            isFirstTitle = false
            previewView
        } else {
            createTitleView(useTabBar = useTabBar)
        }

        (nextView as? TextView)?.text = title
        nextView.visibility = VISIBLE

        // run animation / transition
        if (previewView !== nextView) {
            // Both branches animate for 500 ms; the flag only picks the direction, with new titles
            // arriving from below when true and from above when false.
            if (animate) {
                animateTitleSwap(previewView, nextView, Gravity.BOTTOM)
            } else {
                animateTitleSwap(previewView, nextView, Gravity.TOP)
            }
        }
    }

    init {
        // An ImgLyContext supplies its own themed inflater; any other context is wrapped with
        // theme 0.
        inflater = if (context is ImgLyContext) {
            context.getThemedLayoutInflater(0)
        } else {
            LayoutInflater.from(ContextThemeWrapper(context, 0))
        }

        // The layout must be inflated into this view before the findViewById calls below can find
        // the title box and tab bar.
        inflater.inflate(R.layout.imgly_widget_actionbar, this)
        isFirstTitle = true
        titleBox = findViewById(R.id.actionBarTitleBox)
        tabBar = findViewById(R.id.tabBar)

        // Index 0 of titleBarAttrs is read as a resource id, with 0 when it is missing, which
        // makes initialize skip the tab holder lookup; the typed array is recycled even if the
        // read throws.
        titleStyleResId =
            context.theme.obtainStyledAttributes(attrs, ViewFinder.titleBarAttrs, 0, 0).run {
                try {
                    getResourceId(0, 0)
                } finally {
                    recycle()
                }
            }
    }
}
