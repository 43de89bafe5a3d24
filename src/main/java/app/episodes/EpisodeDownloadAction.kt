package app.episodes

import B0.s_2
import android.net.Uri
import androidx.media3.common.StreamKey
import com.network.eight.R
import com.network.eight.model.AudioData
import app.core.Logger2
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpisodeDownloadAction(
    private val fragment: EpisodesFragment,
    private val audioData: AudioData
) {

    /**
     * When the limit allows, builds a media item for this episode, starts its download and records
     * an entry. Otherwise it refreshes the row and shows a toast.
     */
    suspend fun run() {
        val vm = fragment.episodeVm
        val allowed = vm.isDownloadLimitAvailable(fragment.mContext)
        if (allowed) {
            val parsedUri = audioData.bannerSquare
                ?.md
                ?.let { Uri.parse(it) }

            val parentVm = fragment.parentInfoVm
            Logger2.logWithTag("Album Title ${parentVm.title}", "Downloads")

            // The media item for the episode is assembled part by part
            val clipBuilder = s_2.c_2.a_2()
            val clipping = s_2.d_2(clipBuilder)

            val drmBuilder = s_2.e_2.a_2()

            val streamKeys = Collections.emptyList<StreamKey>()
            val subtitles = com.google.common.collect.n_2.e

            val liveBuilder = s_2.f_2.a_2()
            val liveConfig = s_2.f_2(liveBuilder)

            val requestMeta = s_2.h_2.d

            // With no audio URL, localConfig stays null and the item is built without it.
            val localConfig = audioData.audio?.let { audioUrl ->
                s_2.g_2(
                    Uri.parse(audioUrl),
                    null,
                    if (drmBuilder.a != null) s_2.e_2(drmBuilder) else null,
                    null, streamKeys, null, subtitles, null,
                    -9223372036854775807L
                )
            }

            val metaBuilder = androidx.media3.common.b_2.a_2().apply {
                c = parentVm.title
                m = parsedUri
                a = audioData.name
            }
            val mediaMeta = androidx.media3.common.b_2(metaBuilder)

            V8.b_2.m(drmBuilder.b == null || drmBuilder.a != null)

            val mediaItem = s_2(
                audioData.songId!!,
                clipping,
                localConfig,
                liveConfig,
                mediaMeta,
                requestMeta
            )

            val notificationHelper = L0.e_2(
                fragment.mContext.applicationContext
            ).apply { c = 0 }

            val loader = fragment.imageLoader
            fragment.w()
            loader.toggleDownload(mediaItem, notificationHelper)

            // The download entry is recorded only when the parent show item is present.
            parentVm.item?.let {
                fragment.episodeVm.createEntryToDownload(
                    it, fragment.mContext, audioData
                )
            }
        } else {
            // run is a suspend function, so the adapter and toast are touched on the main
            // dispatcher.
            withContext(Dispatchers.Main) {
                fragment.episodeAdapter.refreshItemBySongId(audioData.songId)
                Logger2.showToast(0, fragment.D(R.string.download_limit_reached), fragment.mContext)
            }
        }
    }
}
