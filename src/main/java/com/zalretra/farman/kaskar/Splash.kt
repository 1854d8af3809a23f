/*
 * Shows a full-screen splash image for 2.5 seconds, then opens Main_Start and closes itself. The
 * delay runs on a Handler tied to the main looper. Back presses are ignored, so the timer is the
 * only way forward, and onDestroy cancels it.
 */
package com.zalretra.farman.kaskar

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

class Splash : AppCompatActivity() {
    internal var startAppAd = StartAppAd(this)
    /**
     * The delay in milliseconds: 2500 ms is 2.5 seconds.
     */
    internal val SPLASH_TIME_OUT: Int = 2500
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features are set before super.onCreate and setContentView, which is when they
        // still take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState)

        StartAppSDK.init(this, getString(R.string.startacc), getString(R.string.startapp), false)

        setContentView(R.layout.activity_splash)
        StartAppAd.disableSplash();
        val splash = findViewById<ImageView>(R.id.image)
        // fit() waits until the ImageView has been measured and then scales the drawable to those
        // bounds.
        Picasso.with(splash.context).load(R.drawable.splash).fit().into(splash)
        handler.postDelayed(object : Runnable {
            override fun run() {
                // This method will be executed once the timer is over
                val i = Intent(this@Splash, Main_Start::class.java)
                startActivity(i)
                // close this activity
                finish()
            }
        }, SPLASH_TIME_OUT.toLong())
    }

    /**
     * The wait ends with this screen, so a recreated splash does not open Main_Start twice.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The empty body blocks back presses, so the user cannot leave during the wait.
     */
    override fun onBackPressed() {
    }
}
