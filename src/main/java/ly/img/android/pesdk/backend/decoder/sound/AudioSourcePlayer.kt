/*
 * Plays stereo 16-bit PCM from an AudioSource2 through an AudioTrack on a background loop thread,
 * in step with the editor's video state. play, pause, stop and the app lifecycle calls only set
 * flags that the loop reads on each pass. play() creates the loop thread lazily under a fair lock,
 * and stop() clears it, which ends the loop. On each pass the loop picks a sample index, writes
 * one buffer, and sleeps until woken. The instance registers with the StateHandler when built and
 * unregisters in release() or finalize().
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Process
import android.util.Log
import state.StateHandlerOwner
import decoding.DecodeSwitch
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.AudioSource2
import ly.img.android.pesdk.utils.BufferUtils
import ly.img.android.pesdk.utils.LazyValue
import ly.img.android.pesdk.utils.LoopThread
import ly.img.android.pesdk.utils.ThreadLoop
import ly.img.android.pesdk.utils.TimeUtils

class AudioSourcePlayer(
  override var stateHandler: StateHandler,
  audioSource: AudioSource2? = null,
  /**
   * @param usePreviewTime if the {@link AudioSourcePlayer} should use the actual state time of the {@link StateHandler}
   *        for the preview when correcting time drifts.
   */
  private val usePreviewTime: Boolean = false,
  /**
   * @param listenToGlobalMuteState if the {@link AudioSourcePlayer} should automatically be muted when the {@link TrimSettings}
   *        state is muted. When set to {@code true} the audio mute can be toggled by: stateHandler[TrimSettings].isMuted = true
   */
  private val listenToGlobalMuteState: Boolean = false
) : StateHandlerOwner {

  /**
   * Both observables are lazy, but the initializer of isMuted reads trimSettings, so the lazy
   * value is created during construction.
   */
  private val trimSettings by lazy { stateHandler.getStateObservable(TrimSettings::class.java) }
  private val videoPlayState by lazy { stateHandler.getStateObservable(VideoState::class.java) }

  // inner state
  private var isMuted: Boolean = trimSettings.isMuted
    set(value) {
      field = value
      updateShouldDecodeAndPlay()
    }
  private var appIsInForeground: Boolean = true
    set(value) {
      field = value
      updateShouldDecodeAndPlay()
    }
  var isPlaying: Boolean = false
    private set(value) {
      field = value
      updateShouldDecodeAndPlay()
    }

  var isStopped: Boolean = false
  private val startLock = ReentrantLock(true)
  private var doDecodeAndPlay = DecodeSwitch(!isMuted && appIsInForeground && isPlaying)
  /**
   * Index of the next sample to play, advanced by the value that playAudioAt returns.
   */
  private var currentIndex: Long = 0L
  private var recentlyPlayedIndex = -1L
  private var lastPreviewTime = -1L
  /**
   * Index last read from the source; playAudioAt skips the read when it is asked for this index
   * again.
   */
  private var lastPlayedIndex = -1L

  /**
   * A value of -1 means no seek is pending. It is written by caller threads and consumed by the
   * decoder thread, hence volatile.
   */
  @Volatile
  private var seekTime: Long = -1

  /**
   * The audio source that is played. Setting a new source restarts playback from the beginning.
   */
  var audioSource: AudioSource2? = audioSource
    set(value) {
      field = value
      // The loop jumps to index 0 on its next pass, but only when usePreviewTime is false.
      seekTime = 0L
      updateShouldDecodeAndPlay()
    }

  /**
   * The second lambda gets the existing thread and ends its loop by clearing running and waking
   * it. The third builds and starts the thread on first access to value.
   */
  private var decoderThread = LazyValue(
    null,
    { thread ->
      doDecodeAndPlay.isEnabled = true
      thread.threadLoop.running = false
      thread.wakeUp()
    },
    {
      val decoderThread = LoopThread("AudioSourceMixPlayer decoder", audioDecoderRunnable)
      decoderThread.start()
      decoderThread
    }
  )

  private val audioDecoderRunnable: (ThreadLoop) -> Unit = audioThreadRunnable@{ threadLoop ->
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
    // The track is created and released on the loop thread and is sized to the device minimum
    // buffer.
    val audioTrack = AudioTrack(AudioManager.STREAM_MUSIC,
        SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM)
    while (threadLoop.running) {
      // Even when nothing plays, the loop still reaches the timed wait below.
      if (!appIsInForeground || isMuted || ! isPlaying || !videoPlayState.ready) {
        // Nothing to play in this state
      } else {
        var playIndex = currentIndex
        //Take care of time
        val requestedWriteTimeStamp = TimeUtils.TimeConverter.indexToTime(playIndex, SAMPLE_RATE)

        if (usePreviewTime) {
          val previewTime = videoPlayState.playbackTime
          if (previewTime == lastPreviewTime) {
            // While the preview time is unchanged, the loop keeps asking for the last read index,
            // so no new source data is read.
            playIndex = lastPlayedIndex
          } else if (requestedWriteTimeStamp < previewTime - bufferTime
              || requestedWriteTimeStamp > previewTime + bufferTime) {
            // Resyncs only when the drift exceeds one buffer duration on either side of the
            // preview time.
            playIndex = TimeUtils.TimeConverter.timeToIndex(videoPlayState.playbackTime, SAMPLE_RATE)
            Log.i(
                "audio-play",
                "Correct time shifted index " + TimeUtils.TimeConverter.timeToIndex(videoPlayState.playbackTime, SAMPLE_RATE) + " " + currentIndex
            )
          }
          lastPreviewTime = previewTime
        } else if (seekTime >= 0L) {
          playIndex = TimeUtils.TimeConverter.timeToIndex(seekTime, SAMPLE_RATE)
          seekTime = -1L
        }

        //Play the audio
        if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
          audioTrack.play()
        }

        if (recentlyPlayedIndex != playIndex) {
          // The loop advances only through this return value. On an exception it gets the same
          // index back and retries it on the next pass.
          currentIndex = playAudioAt(audioTrack, playIndex)
        }
      }

      // Sleep until woken up or for at most one second
      synchronized(threadLoop.lock) {
        // The wait lasts at most 1000 ms, so flag changes are seen within a second even without
        // wakeUp.
        if (threadLoop.running && threadLoop.waiting) {
          try {
            (threadLoop.lock as java.lang.Object).wait(1000)
          } catch (e: InterruptedException) {
          }
        }
      }

    }
    // Runs once running is false, after stop() clears the thread.
    audioTrack.flush()
    audioTrack.release()
  }

  fun onMuteChange() {
    if (listenToGlobalMuteState) {
      isMuted = trimSettings.isMuted
    }
  }

  fun pause() {
    isStopped = false
    isPlaying = false
  }

  fun play() {
    isStopped = false
    isPlaying = true
    startLock.withLock {
      decoderThread.value
    }
  }

  fun release() {
    // Unregisters first, then stops playback and releases the source.
    finalize()
    stop()
  }

  fun stop() {
    seekTime = 0L
    isPlaying = false
    isStopped = true
    LazyValue.clear(decoderThread)
    audioSource?.release()
  }

  fun bindStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }

  fun finalize() {
    stateHandler.unregister(this)
  }

  // Samples that are written to the audio track
  private val sourceSampleBuffer = ShortArray(bufferSize / 2)

  init {
    stateHandler.register(this)
  }

  /**
   * The parameter holds a sample index from the loop, despite its name.
   */
  private fun playAudioAt(audioTrack: AudioTrack, byteIndex: Long = Long.MAX_VALUE): Long {
    try {
      BufferUtils.clear(sourceSampleBuffer)
      // Fallback advance when nothing is read. For example, a buffer of 7056 shorts gives an
      // advance of 3528.
      var bytesRead = byteIndex + sourceSampleBuffer.size / 2
      val audioSource = audioSource
      if (audioSource != null && lastPlayedIndex != byteIndex) {
        bytesRead = audioSource.readData(sourceSampleBuffer, byteIndex, SAMPLE_RATE, CHANNEL_COUNT)
        lastPlayedIndex = byteIndex
      }
      audioTrack.write(sourceSampleBuffer, 0, sourceSampleBuffer.size)
      return bytesRead
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return byteIndex
  }

  private fun updateShouldDecodeAndPlay() {
    // Unlike the initial value on construction, this also requires a non-null audioSource.
    doDecodeAndPlay.isEnabled = !isMuted && appIsInForeground
        && isPlaying
        && audioSource != null
  }

  fun onAppPause() {
    appIsInForeground = false
  }

  fun onAppResume() {
    appIsInForeground = true
  }

  fun onAppStop() {
    stop()
  }

  companion object {
    const val CHANNEL_COUNT = 2
    const val SAMPLE_RATE = 44100

    /**
     * This size is in bytes. sourceSampleBuffer holds half as many shorts, because each 16-bit
     * sample takes two bytes.
     */
    private val bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
        CHANNEL_COUNT,
        AudioFormat.ENCODING_PCM_16BIT
    )
    /**
     * With a bufferSize of 14112, the formula gives 14112·1e6/88200 = 160000, and after ×1000 it
     * gives 160,000,000.
     */
    private val bufferTime = (bufferSize * 1e6 / (SAMPLE_RATE * CHANNEL_COUNT)).roundToLong() * 1000

  }

}
