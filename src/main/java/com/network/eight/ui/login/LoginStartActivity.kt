/*
 * Login entry screen that plays a background video from a raw resource and opens LoginActivity
 * when the play button is tapped. onStart sets the video URI and a prepared listener each time the
 * screen becomes visible. onResume then starts playback if the video is not already playing. The
 * login intent takes this activity's extras and the new-task flags from LoginIntentConfigurer.
 */
package com.network.eight.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import base.BaseActivity
import com.network.eight.R
import app.core.setOnClickAction
import app.databinding.VideoPlayerBinding
import db.VideoPreparedListener

class LoginStartActivity : BaseActivity() {

    companion object { const val NO_ID = 0 }

    private val binding by lazy { VideoPlayerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        binding.playButton.setOnClickAction {
            val loginIntent = Intent(this, LoginActivity::class.java).apply(LoginIntentConfigurer(this@LoginStartActivity))
            startActivityForResult(loginIntent, RESULT_OK, null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!binding.videoView.isPlaying) binding.videoView.start()
    }

    override fun onStart() {
        super.onStart()
        binding.videoView.apply {
            setVideoURI(Uri.parse("android.resource://${packageName}/${R.raw.login_bground}"))
            setOnPreparedListener(VideoPreparedListener(binding, this))
        }
    }
}
