/*
 * Binds a song detail screen through one callback type whose behaviour is fixed when it is built.
 * In case 0 it takes the loaded AudioData, releases any video player and starts playback when song
 * data can be built. It then fills the banner, credit, title, genre and mood line, summary and
 * about text before updating the play state. In case 1 it takes a song id string and only
 * refreshes the play state, using the controller's live playing flag for the current song and
 * false for any other. Both cases read and write state on the given fragment.
 */
package app.callbacks

import android.graphics.Color
import android.text.method.LinkMovementMethod
import app.R
import app.core.*
import app.launch.SingleDetailViewModel
import com.network.eight.model.AudioData
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * caseIndex is set only by which public constructor runs; the two differ just in parameter order,
 * so swapping the arguments selects the other case.
 */
class DetailBindLambda private constructor(
    private val caseIndex: Int,
    private val viewModel: SingleDetailViewModel,
    private val fragment: SingleDetailFragment,
) : (Any?) -> Unit {

    // Binds the loaded song to the detail screen
    constructor(fragment: SingleDetailFragment, viewModel: SingleDetailViewModel) : this(0, viewModel, fragment)

    // Refreshes the play state when the playing song id changes
    constructor(viewModel: SingleDetailViewModel, fragment: SingleDetailFragment) : this(1, viewModel, fragment)

    override fun invoke(param: Any?) {
        val binding = fragment.getBinding()
        with(fragment) {
            when (caseIndex) {
                0 -> {
                    // The cast throws ClassCastException if case 0 is given anything but
                    // AudioData, including null.
                    val song = param as AudioData
                    fragment.releaseVideoPlayer()


                    binding.lavPublishedContentInfoShare.cancelAnimation()
                    //load the thumbnail
                    mContext.loadPlaceholderImage(
                        viewModel.contentItem?.bannerSquare?.lg, binding.ivPublishedContentInfoBanner, R.drawable.ic_no_audio_playing_placeholder, false
                    )
                    // Playback starts only when buildSongData returns non-null; the rest of the
                    // bind runs either way.
                    val songDataClicked = detailVm.buildSongData(
                        ContentSource.HOME
                    )
                    if (songDataClicked != null) {
                        fragment.playAudio(song, songDataClicked)
                    }
                    // Credit visibility follows intimatorName: shown with its text when non-empty,
                    // gone when null or empty. It is set before and after updatePublishedInfo,
                    // then again two seconds later through the main handler, where only visibility
                    // is reapplied and the text is left unchanged.
                    viewModel.contentItem?.apply {
                        with(binding) {
                            if (!intimatorName.isNullOrEmpty()) {
                                commentsText.text = intimatorName
                                commentsText.show()
                            } else {
                                commentsText.gone()
                            }
                        }
                        updatePublishedInfo(this)

                        with(binding) {
                            if (!intimatorName.isNullOrEmpty()) {
                                commentsText.text = intimatorName
                                commentsText.show()
                            } else {
                                commentsText.gone()
                            }
                        }
                        mainHandler.value.postDelayed({
                            with(binding) {
                                if (!intimatorName.isNullOrEmpty()) {
                                    commentsText.show()
                                } else {
                                    commentsText.gone()
                                }
                            }
                        }, 2000L)
                    }
                    binding.footerText.text = song.name
                    binding.sharesText.text = getString(R.string.go_to_dofu_page_5)
                    // displayTitle is compared to true, so a null content item or a null flag
                    // hides the category text.
                    if (viewModel.contentItem?.displayTitle == true) {
                        with(binding.categoryText) {
                            text = song.name
                            show()
                        }
                    } else {
                        binding.categoryText.gone()
                    }
                    with(binding) {
                        countText.text = detailVm.buildDetailSummary(mContext)
                        // res collects up to three genre entries, then up to three mood entries,
                        // all joined by the spaced bar separator. For genre [Pop, Rock, Jazz,
                        // Folk] and mood [Calm] it becomes Pop, Rock, Jazz, Calm with separators
                        // between each, and Folk is dropped.
                        val res = StringBuilder()
                        with(detailVm) {
                            contentItem?.apply {
                                genre?.let {
                                    val newList = if (it.size > 3) it.subList(0, 3) else it
                                    // res is still empty at this point, so no leading separator is
                                    // ever written before the genres.
                                    if (it.isNotEmpty() && res.isNotEmpty()) {
                                        res.append("   |   ")
                                    }
                                    for ((index, element) in newList.withIndex()) {
                                        res.append(element)
                                        if (index != newList.size - 1) {
                                            res.append("   |   ")
                                        }
                                    }
                                }
                            }
                        }
                        with(detailVm) {
                            contentItem?.apply {
                                mood?.let {
                                    val newList = if (it.size > 3) it.subList(0, 3) else it
                                    // A separator goes before the moods only if genres already
                                    // wrote text and the mood list is non-empty.
                                    if (it.isNotEmpty() && res.isNotEmpty()) {
                                        res.append("   |   ")
                                    }
                                    for ((index, element) in newList.withIndex()) {
                                        res.append(element)
                                        if (index != newList.size - 1) {
                                            res.append("   |   ")
                                        }
                                    }
                                }
                            }
                        }
                        // An empty result sets null text rather than an empty string.
                        durationText.text = if (res.isNotEmpty()) res.toString() else null
                        statusText.apply {
                            // LinkMovementMethod makes link spans in the about text respond to
                            // taps, and the transparent highlight hides the tap colour.
                            movementMethod = LinkMovementMethod.getInstance()
                            highlightColor = Color.TRANSPARENT
                            isClickable = true
                            text = detailVm.buildAboutText(mContext)
                        }
                    }

                    // The song's progress is stored on the fragment before the play state update
                    // below.
                    audioProgressData = song.audioProgressData
                    // A failed play state update is logged and shown in a message instead of
                    // ending the bind.
                    try {
                        mediaController?.apply {
                            updatePlayState(playWhenReady, song.isGuest)
                        }
                    } catch (ex: Exception) {
                        Logger2.logError(ex)
                        // refreshDetail is passed as the message's callback.
                        Logger2.showMessage(mContext, getString(R.string.something_went_wrong)) {
                            refreshDetail()
                        }
                    }
                }

                else -> {
                    val songId = param as String
                    // If the song matches but no controller exists, nothing is updated; a
                    // different id always sets the state to not playing.
                    if (viewModel.songData?.songId == songId) {
                        mediaController?.let {
                            val isPlayingNow = it.isPlaying
                            updatePlayState(isPlayingNow, viewModel.songData?.isGuest)
                        }
                    } else updatePlayState(false, viewModel.songData?.isGuest)
                }
            }
        }
    }
}
