// R8 merged these library internals into MediaBridgeCallback; the served libraries do this work. Not compiled (README).
package app.callbacks

import K1.f0_2
import K1.h1_2
import android.text.TextUtils
import androidx.media3.session.A_2
import androidx.media3.session.MediaControllerImplLegacy
import androidx.media3.session.legacy.MediaDescriptionCompat
import androidx.media3.session.z_2
import com.google.android.material.navigation.NavigationBarView

// R8 merged these library internals into MediaBridgeCallback: media3 session callbacks named by R8's renamed classes
// (E0.m_2, androidx.media3.session.*_2) with no counterpart; the served media3 does this work. Not compiled (README).
public class MediaBridgeCallbackLibraryParts : E0.m_2.a_2, androidx.media3.session.n_2.a_2,
  androidx.media3.session.u_2.g_2, androidx.media3.session.y_2.e_2, E0.m_2.b_2, NavigationBarView.b_2 {
  /**
   * receiver and argument hold whatever the constructor received; each callback below casts them
   * to its own types, so an instance works only for the callback whose types match what it was
   * given.
   */
  public val receiver: Any?

  public val argument: Any?

  public constructor(mediaId: String?, index: Int, count: Int, params: f0_2?) {
    // Only mediaId and params are kept; index and count are accepted but not stored.
    this.receiver = mediaId
    this.argument = params
  }

  /**
   * The media id comes from argument's a. An empty id only logs, as the onRemoveQueueItem message
   * states; otherwise the timeline's windows are scanned and the first matching index goes to
   * player.W.
   */
  public override fun b(controller: androidx.media3.session.s_2.e_2) {
    val legacyStub = receiver as androidx.media3.session.u_2
    val mediaId: String? = (argument as MediaDescriptionCompat).a
    if (TextUtils.isEmpty(mediaId)) {
      E0.n_2.g("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null")
    } else {
      val player: h1_2 = legacyStub.g.s
      // 17: COMMAND_GET_TIMELINE
      if (player.T0(17)) {
        val timeline: B0.D_2 = player.z0()
        val timelineWindow = B0.D_2.d_2()
        // The scan stops at the first match, so ids a, b, b looked up by b give index 1; with no
        // match it returns without logging.
        for (index in 0 until timeline.p()) {
          if (TextUtils.equals(timeline.n(index, timelineWindow, 0L).c.a, mediaId)) {
            player.W(index)
            return
          }
        }
        return
      }
      E0.n_2.g("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available")
    }
  }

  /**
   * The events value is derived from the flags and receiver's e, then handed to the listener's d
   * together with argument.
   */
  public override fun h(listener: Any?, flags: B0.o_2) {
    val target = listener as M0.b_2
    val events = M0.b_2.b_3(flags, (receiver as M0.g_2).e)
    target.d(argument as B0.y_2, events)
  }

  /**
   * argument is cast to Int and passed with the metadata read from receiver's a.
   */
  public override fun invoke(listener: Any?) {
    val playerListener = listener as B0.y_2.c_2
    val metadata: B0.s_2 = (receiver as MediaControllerImplLegacy.c_2).a.s()
    playerListener.K(argument as Int, metadata)
  }

  /**
   * Runs only on a connected controller. A pending pair stored in C and D is first merged with the
   * incoming pair through z_2.e, and both pending fields are then cleared.
   */
  public override fun k(controller: androidx.media3.session.m_2) {
    if (controller.isConnected()) {
      val pendingInfo: A_2? = controller.C
      var playerInfo: A_2 = receiver as A_2
      var exclusions: A_2.a_2 = argument as A_2.a_2
      if (pendingInfo != null) {
        val pendingExclusions: A_2.a_2? = controller.D
        if (pendingExclusions != null) {
          val merged = z_2.e(pendingInfo, pendingExclusions, playerInfo, exclusions, controller.u)
          playerInfo = merged.first as A_2
          exclusions = merged.second as A_2.a_2
        }
      }
      controller.C = null
      controller.D = null
      // While controller.k is not empty the merged pair is parked in C and D for a later call
      // instead of being applied now.
      if (!controller.k.isEmpty()) {
        controller.C = playerInfo
        controller.D = exclusions
      } else {
        val oldInfo: A_2 = controller.o
        val newInfo: A_2 = z_2.e(oldInfo, A_2.a_2.c, playerInfo, exclusions, controller.u).first as A_2
        controller.o = newInfo
        // Each change value is null when the compared fields are equal, so m1 is told only about
        // parts that differ; equal d and e, for instance, pass null for the info change.
        val infoChange: Int? =
          if (oldInfo.d.equals(playerInfo.d) && oldInfo.e.equals(playerInfo.e)) null else newInfo.f
        val contentChange: Int? = if (!E0.O_2.a(oldInfo.s(), newInfo.s())) newInfo.b else null
        val stateChange: Int? = if (!oldInfo.j.equals(newInfo.j)) newInfo.k else null
        val oldMode = oldInfo.u
        val newMode = newInfo.u
        controller.m1(
          oldInfo,
          newInfo,
          stateChange,
          if (oldMode != newMode || oldInfo.t != newInfo.t) newMode else null,
          infoChange,
          contentChange,
        )
      }
    }
  }

  /**
   * The session's z receives the controller with receiver cast to String and argument cast to
   * f0_2.
   */
  public override fun m(session: androidx.media3.session.t_2, controller: androidx.media3.session.s_2.e_2, index: Int): Any? {
    return (session as androidx.media3.session.p_2).z(controller, receiver as String, argument as f0_2)
  }
}
