/*
 * Runs one of several unrelated actions on a stored target, chosen by kind. run() casts target to
 * the type that kind expects, so a mismatched pair throws ClassCastException. Kinds 0 to 10 each
 * have their own branch. Any other value treats the target as a HeroShowFragment and advances its
 * carousel.
 */
package app.ui.tasks

import android.graphics.drawable.Animatable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import app.core.Logger2
import app.homeui.ShowsFragment
import app.hero.HeroShowFragment
import app.ui.telvelix.ShortsPlayerFragment
import com.facebook.login.DeviceAuthDialog
import com.google.firebase.perf.metrics.AppStartTrace
import presenters.Presenter
import runnables.HomeRunnable

class ActionRunner(private val target: Any, private val kind: Int) : Runnable {
    /**
     * Maps to kind 0, which calls onSuccess on the adapter.
     */
    constructor(target: ContentDetailFragment.AccordionAdapter, initializer: ListInitializer) : this(target, 0)

    override fun run() {
        when (kind) {
            0 -> (target as ContentDetailFragment.AccordionAdapter).onSuccess()
            // If the image's drawable is not Animatable, the cast throws and the exception is only
            // logged. A null drawable is skipped.
            1 -> with(target as AppCompatImageView) {
                try {
                    (drawable as Animatable?)?.start()
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            2 -> with(target as ShortsPlayerFragment) {
                // Hands the work to the UI thread through HomeRunnable with kind 19.
                requireActivity().runOnUiThread(HomeRunnable(this, 19))
            }
            3 -> with(target as AppStartTrace) {
                val counters = qa.m_2.e0()
                counters.B("_as").y(d().a).A(d().b(l))
                val metrics = ArrayList<qa.m_2>(3)
                val cold = qa.m_2.e0()
                cold.B("_astui").y(d().a).A(d().b(j))
                metrics.add(cold.r())
                // Two more entries go into metrics only when k is set.
                if (k != null) {
                    with(qa.m_2.e0())  {
                        B("_astfd").y(j.a).A(j.b(k!!))
                        metrics.add(r())
                        with(qa.m_2.e0()) {
                            B("_asti").y(k!!.a).A(k!!.b(l))
                            metrics.add(r())
                        }
                    }
                }
                counters.t()
                qa.m_2.O(counters.b, metrics)
                val session = r.a()
                counters.t()
                qa.m_2.Q(counters.b, session)
                b.c(counters.r(), qa.d_2.FOREGROUND_BACKGROUND)
            }
            4 -> with(target as Presenter) {
                bind()
            }
            5 -> with(target as n4.F_2) {
                val r = d ?: return
                val result = r.a
                if (result != null) {
                    synchronized(this) {
                        // Callbacks run over a copy of the collection, so a callback that changes
                        // it during the loop does not break the iteration.
                        for (cb in ArrayList(a)) {
                            cb.onResult(result)
                        }
                    }
                } else {
                    c(r.b)
                }
            }
            6 -> (target as Toolbar).n()
            7 -> (target as DeviceAuthDialog).z0()
            8 -> {
                val marked = target as q9.m_2
                var shouldDispatch = false
                var owner: String? = null
                // The mark is checked and cleared under the lock, so only the run that finds it
                // set goes on to dispatch. The call itself happens after the lock is released.
                synchronized(marked.g) {
                    if (marked.g.isMarked) {
                        owner = marked.g.reference
                        marked.g.set(owner, false)
                        shouldDispatch = true
                    }
                }
                if (shouldDispatch) {
                    marked.a.h(marked.c, owner)
                }
            }
            9 -> (target as rc.d_2).f(true)
            10 -> (target as ShowsFragment).dismissBusyDialog()
            else -> with(target as HeroShowFragment) {
                val shows = heroAdapter?.getItems()?.size ?: 0
                // Wraps to 0 after the last item. With 5 shows, current item 4 gives next 0.
                val next = if (binding.viewPager.currentItem + 1 < shows) {
                    binding.viewPager.currentItem + 1
                } else 0
                // At either end of the looping carousel, jump without animation
                var page = 1
                var smoothScroll = false
                // With 5 shows, next 3 scrolls smoothly to page 3. Next 4, the last, jumps to page
                // 1, and next 0 jumps to page 3 (shows - 2).
                if (next != shows - 1) {
                    if (next == 0) {
                        page = shows - 2
                    } else {
                        smoothScroll = true
                        page = next
                    }
                }
                binding.viewPager.c(page, smoothScroll)
            }
        }
    }
}
