/*
 * Drives AudioPlayer under Robolectric, where ShadowMediaPlayer plays only sources registered with
 * media info. The play helper launches the activity with a source under "temp" and drains the main
 * looper. Each test then moves the looper clock or fires listeners, and checks the playing state,
 * the button's label and enabled state, or the error toast.
 */
package com.zalretra.farman.kaskar

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest {

    private fun play(source: String): AudioPlayer {
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioPlayer::class.java).putExtra("temp", source)
        val player = Robolectric.buildActivity(AudioPlayer::class.java, intent).setup().get()
        // Idling runs only work that is already due. The 100 ms preparation delay registered below
        // still has to pass on the looper clock.
        shadowOf(Looper.getMainLooper()).idle()
        return player
    }

    @Test
    fun playsOncePreparedAndTheButtonPausesAndResumes() {
        val url = Constant.fragmentOneData[4].url!!
        // 60000 ms of audio that takes 100 ms to prepare. The missing file below gets no media
        // info, so its setDataSource fails and onCreate's catch shows the toast.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 100))
        val player = play(url)
        // Disabled until onPrepared runs, which is still 100 ms away on the looper clock.
        assertFalse(player.playPause.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(player.player.isPlaying)
        assertEquals("Pause", player.playPause.text.toString())

        // Clicks run synchronously, so the state and the label can be checked straight after.
        player.playPause.performClick()
        assertFalse(player.player.isPlaying)
        assertEquals("Play", player.playPause.text.toString())
        player.playPause.performClick()
        assertTrue(player.player.isPlaying)
    }

    @Test
    fun saysWhenASourceCannotBePlayed() {
        play("/sdcard/Download/missing.mp3")
        assertEquals("This audio can't be played", ShadowToast.getTextOfLatestToast())

        // A stream that fails once opened is reported the same way.
        ShadowToast.reset()
        val url = Constant.fragmentOneData[0].url!!
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 100))
        // invokeErrorListener calls the registered OnErrorListener directly, as a playback failure
        // would after preparation has started.
        shadowOf(play(url).player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertEquals("This audio can't be played", ShadowToast.getTextOfLatestToast())
    }
}
