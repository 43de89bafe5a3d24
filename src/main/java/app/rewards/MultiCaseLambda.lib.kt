/*
 * Runs one callback chosen by tag, with first and second cast to whatever types that case needs,
 * so a tag given objects of other types throws ClassCastException. Tag 0 settles a pending
 * completion from either a Throwable or a value, tag 5 handles a click on a hero show, and every
 * other tag removes the Runnable in second from the handler of first.
 */
package app.rewards

import app.core.ContentSource
import app.hero.HeroShowFragment
import app.mainthread.MainThreadPoster
import app.midenex.PublishedContentUtils
import com.network.eight.model.PublishedContentListItem
import java.util.concurrent.CancellationException
import w.CompletionHolder
import xd.SecondBannerClick

// R8 merged these into MultiCaseLambda. Not compiled (README). Case 0 and the default are library internals (a
// future's completion and a main-thread poster, named by renamed classes w.CompletionHolder, xd.SecondBannerClick and
// app.mainthread.MainThreadPoster with no public counterpart); the served libraries do this work. Case 5 (the hero's
// play-or-subscribe) reads HeroShowFragment.heroEnabled, which this version's HeroShowFragment does not have.
class MultiCaseLambdaLibraryParts(val tag: Int, val first: Any, val second: Any) {
    fun invoke(p1: Any?) {
        when (tag) {
            // case 0
            0 -> {
                val w = p1 as Throwable?
                val holder = first as CompletionHolder
                // A non-null Throwable ends the completion with a failure; null means success, and
                // the value is then taken from second.
                if (w != null) {
                    // A CancellationException cancels the future instead of recording it as an
                    // error; done is set to true in all three paths.
                    if (w is CancellationException) {
                        holder.done = true
                        val fw = holder.future
                        // The holder's fields are cleared only when the future accepts the
                        // outcome, so a future that is already settled leaves value, future and
                        // source in place.
                        if (fw != null && fw.delegate.cancel(true)) {
                            holder.value = null
                            holder.future = null
                            holder.source = null
                        }
                    } else {
                        holder.done = true
                        val fw = holder.future
                        if (fw != null && fw.delegate.setException(w)) {
                            holder.value = null
                            holder.future = null
                            holder.source = null
                        }
                    }
                } else {
                    val ra = second as SecondBannerClick
                    // The value is read only on this success path.
                    val r = ra.value()
                    holder.done = true
                    val fw = holder.future
                    if (fw != null && fw.delegate.set(r)) {
                        holder.value = null
                        holder.future = null
                        holder.source = null
                    }
                }
            }

            // case 5
            5 -> {
                val item = p1 as PublishedContentListItem
                val f = first as HeroShowFragment
                // heroEnabled is reset to false after one play, so the next click on a hero
                // toggles the subscription instead of playing.
                if (f.heroEnabled) {
                    val ctx = f.requireActivityContext()
                    (second as PublishedContentUtils).playContent(
                        ctx,
                        item,
                        ContentSource.HERO,
                        null,
                        null,
                    )
                    f.heroEnabled = false
                } else {
                    f.subscriptionVm.toggleSubscription(f.requireActivityContext(), item)
                }
            }

            // default
            else -> {
                (first as MainThreadPoster).handler.removeCallbacks(second as Runnable)
            }
        }
    }
}
