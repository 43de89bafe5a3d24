/*
 * Kind 0 treats target as OpenActivity and handles an incoming deep link. It logs the link, tracks
 * the splash app open with the parameter map, and passes the first argument with the link type to
 * routeAfterLogin. Any other kind treats target as a SearchViewAllFragment. For audio with
 * publishContent, it saves the search entry locally and starts episode playback through the parent
 * fragment's SearchViewModel.
 */
package db

import app.analytics.trackAppOpenSplash
import app.core.ActionAfterDetail
import app.core.DeepLinkType
import app.core.Logger2
import app.core.resolveContentKind
import app.home.search.SearchViewModel
import app.search.SearchViewAllFragment
import androidx.lifecycle.ViewModelProvider
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import com.network.eight.ui.OpenActivity

class DeepLinkCallback(val target: Any, private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.kind) {
            0 -> {
                val deepLinkType = p2 as DeepLinkType
                val map = p3 as HashMap<String, String>?
                Logger2.log("DEEPLINK received type $deepLinkType", "DEEPLINK")
                val activity = target as OpenActivity
                trackAppOpenSplash(activity, false, map)
                activity.launchViewModel.routeAfterLogin(p1, deepLinkType)
            }
            else -> {
                val audio = p1 as AudioData
                val track = p2 as SearchEntity
                val type = p3 as String?
                val fragment = target as SearchViewAllFragment
                val model = ViewModelProvider(fragment.requireParentFragment())[SearchViewModel::class.java]
                audio.publishContent?.let { publish ->
                    model.insertSearchDataLocally(fragment.requireContext(), false, track)
                    model.playEpisode(fragment.requireContext(), audio.songId, resolveContentKind(publish), ActionAfterDetail.PROMPT, type)
                }
            }
        }
        // Every kind returns Unit, so callers get no result.
        return Unit
    }
}
