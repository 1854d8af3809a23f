package com.zalretra.farman.kaskar

import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.Toast

/**
 * Plays the stream url or saved file path handed on under the extra "temp". One button pauses and
 * resumes; its word tells what a tap will do.
 */
class AudioPlayer : AppCompatActivity() {

    internal val player = MediaPlayer()
    internal lateinit var playPause: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        playPause = findViewById(R.id.play_pause)
        playPause.setOnClickListener {
            if (player.isPlaying) player.pause() else player.start()
            showState()
        }

        // prepareAsync below prepares off the main thread, so a slow stream does not block the screen.
        player.setOnPreparedListener {
            player.start()
            playPause.isEnabled = true
            showState()
        }
        player.setOnCompletionListener { showState() }
        player.setOnErrorListener { _, _, _ ->
            cannotPlay()
            true
        }
        try {
            player.setDataSource(intent.getStringExtra("temp"))
            player.prepareAsync()
        } catch (e: Exception) {
            cannotPlay()
        }
    }

    private fun showState() {
        playPause.text = if (player.isPlaying) "Pause" else "Play"
    }

    private fun cannotPlay() {
        Toast.makeText(applicationContext, "This audio can't be played", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}
