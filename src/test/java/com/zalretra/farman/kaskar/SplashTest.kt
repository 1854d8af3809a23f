/*
 * Follows the splash screen on the main looper's clock. The splash image loads and back is
 * ignored. Home starts exactly 2500 ms after the start, not 1 ms sooner. The started home screen
 * then shows its buttons with its banner hidden.
 */
package com.zalretra.farman.kaskar

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Test
    fun showsTheSplashThenOpensHomeAfterTheWaitAndIgnoresBack() {
        // Read before setup, so the waits below are measured from when the splash began.
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val image = splash.findViewById<ImageView>(R.id.image)
        // Picasso decodes on its own thread, then delivers after a 200 ms batch on this clock.
        for (i in 1..30) {
            if (image.drawable != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // Robolectric's bitmap description names the resource the bitmap was decoded from.
        assertTrue(shadowOf((image.drawable as BitmapDrawable).bitmap).description.contains("drawable/splash"))

        splash.onBackPressed()
        // Advances to 1 ms short of 2500 ms after the start, whatever the loop used. For example,
        // if the loop used 300 ms, this idles 2199 ms. Even after back, nothing may have started
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2499 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)

        // The final millisecond lets the delayed start fire and the splash finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(Main_Start::class.java.name, home.component!!.className)
        assertTrue(splash.isFinishing)

        // Home starts with its five buttons; its Facebook banner fails, so the AdMob one is tried and hidden.
        val main = Robolectric.buildActivity(Main_Start::class.java, home).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        for (id in intArrayOf(R.id.BtnListen, R.id.BtnSaved, R.id.BtnShare, R.id.BtnRate, R.id.BtnMore)) {
            assertTrue(main.findViewById<View>(id).isShown)
        }
        // A listener on the banner shows that its load was requested. GONE shows that its failure
        // was handled.
        assertNotNull(main.mAdView.adListener)
        assertEquals(View.GONE, main.mAdView.visibility)
    }
}
