package app.adapters2

import com.network.eight.model.AudioData

/** Play icon of an episode row: plays the episode at the bind-time index. */
class ConditionalItemAction(
    private val isLocal: Boolean,
    private val adapter: EpisodeAdapter,
    private val index: Int
) : () -> Unit {
    override fun invoke() = adapter.playEpisodeAt(index)
}

/** Banner of an episode row: a show's own episode opens its detail, a feed episode plays. */
class ConditionalItemAltAction(
    private val isLocal: Boolean,
    private val adapter: EpisodeAdapter,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        if (isLocal) adapter.onEpisodeAction?.invoke(adapter.items[index], index) else adapter.playEpisodeAt(index)
    }
}

/** The row itself: like the banner, for the episode bound to it. */
class AudioHandlerAction(
    private val isLocal: Boolean,
    private val adapter: EpisodeAdapter,
    private val index: Int,
    private val episodeData: AudioData
) : () -> Unit {
    override fun invoke() {
        if (isLocal) adapter.onEpisodeAction?.invoke(episodeData, index) else adapter.playEpisodeAt(index)
    }
}
