/*
 * Sets up a full-screen screen holding a one-page pager with an AudioFragment, plus a banner slot
 * and an exit prompt that asks for a rating. A Facebook banner loads only when Constant reports a
 * network at creation, and its error callback is the only path that loads the AdMob banner
 * instead. A back press goes to RateDialog, which either shows the rate prompt or finishes the
 * activity. The prompt is kept in Globals.rateDialog and that shared reference is cleared in
 * onDestroy.
 */
package com.zalretra.farman.kaskar

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout

import com.zalretra.farman.kaskar.utils.Globals
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.google.android.gms.ads.AdRequest
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    internal var tabLayout: TabLayout? = null
    internal lateinit var viewPager: ViewPager

    internal lateinit var mAdView: com.google.android.gms.ads.AdView
    private var fbbanner: com.facebook.ads.AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        StartAppSDK.init(this@MainActivity, getString(R.string.startacc), getString(R.string.startapp), false)
        setContentView(R.layout.activity_main)
        StartAppAd.disableSplash();
        // When this check fails, fbbanner stays null and neither banner is ever loaded.
        if (Constant.isNetworkAvailable(applicationContext)) {
            FbBanner()
        }
        viewPager = findViewById(R.id.viewpager)
        setupViewPager(viewPager)
        // With only one page added, this limit keeps that single fragment and does not load any
        // others.
        viewPager.setOffscreenPageLimit(4);
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFrag(AudioFragment())
        viewPager.adapter = adapter
    }

    /**
     * Called only from FbBannerAdListener.onError, so the AdMob view is shown or hidden only after
     * the Facebook banner fails: it becomes VISIBLE on load and GONE on failure.
     */
    fun admobbanner() {
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                mAdView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                mAdView.visibility = View.GONE
            }
        }
    }

    private fun FbBanner() {

        // The view is created in code and appended to the layout_banner container, so the XML
        // needs no placeholder for it.
        fbbanner = com.facebook.ads.AdView(this, getString(R.string.fb_banner_home), AdSize.BANNER_HEIGHT_50)
        findViewById<LinearLayout>(R.id.layout_banner).addView(fbbanner)
        fbbanner!!.setAdListener(FbBannerAdListener(this))
        fbbanner!!.loadAd()
    }

    /**
     * Returns the stored fragment instances in the order addFrag received them, so getItem expects
     * 0 <= position < getCount().
     */
    private inner class ViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()


        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFrag(fragment: Fragment) {
            mFragmentList.add(fragment)
        }


    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The null check covers a start without network, where FbBanner never ran.
     */
    override fun onDestroy() {
        if (fbbanner != null) {
            fbbanner!!.destroy()
        }
        // The rate prompt holds this activity, so the static reference is dropped with it.
        Globals.rateDialog = null
        super.onDestroy()
    }

    /**
     * The activity argument is not used; the inner class reaches admobbanner through its outer
     * instance.
     */
    inner class FbBannerAdListener(val activity: MainActivity) : com.facebook.ads.AdListener {
        override fun onError(ad: Ad, adError: AdError) {
            // Ad failed to load, fall back to the AdMob banner
            Log.e("TAG", "BanneronError ")

            admobbanner()
        }

        override fun onAdLoaded(ad: Ad) {
            // Ad loaded callback
            Log.e("TAG", "onAdLoaded ")
        }

        override fun onAdClicked(ad: Ad) {
            Log.e("TAG", "onAdClicked ")
        }

        override fun onLoggingImpression(ad: Ad) {
            // Ad impression logged callback
            Log.e("TAG", "onLoggingImpression ")
        }
    }

    /**
     * super is never called, so the activity only closes through finish() in RateDialog.
     */
    override fun onBackPressed() {
        RateDialog()
    }

    /**
     * Once the user has rated, back finishes at once. Otherwise each back press builds a new
     * dialog and overwrites Globals.rateDialog, and the else branch also runs if a prompt is still
     * showing.
     */
    fun RateDialog() {
        if (Globals.isRated(this).not() && (Globals.rateDialog == null || Globals.rateDialog!!.isShowing.not())) {
            Globals.rateDialog = Dialog(this)
            // requestFeature has to come before setContentView on the dialog, just as it does for
            // the activity window.
            Globals.rateDialog!!.window.requestFeature(Window.FEATURE_NO_TITLE)
            Globals.rateDialog!!.setContentView(R.layout.rate_dialog)
            Globals.rateDialog!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val rateapp: Button
            val exit: Button

            // The buttons exist only after setContentView has inflated rate_dialog.
            rateapp = Globals.rateDialog!!.findViewById(R.id.rate_button)
            exit = Globals.rateDialog!!.findViewById(R.id.exit_button)

            // Because the dialog is cancelable, back or an outside touch closes only the prompt,
            // and the next back press shows it again.
            Globals.rateDialog!!.setCancelable(true)
            Globals.rateDialog!!.show()

            rateapp.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Globals.rateDialog!!.dismiss()
                    // The rated flag is set before the store opens, so later back presses skip the
                    // prompt and finish.
                    Globals.setRated(this@MainActivity,true)
                    val appPackageName = packageName // getPackageName() from Context or Activity object

                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: android.content.ActivityNotFoundException) {
                        // The web URL is used only when no app handles the market: scheme; the
                        // activity stays open after either link.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
            })

            exit.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    Globals.rateDialog!!.dismiss()
                    // Exit is the only button that closes the activity while the app is still
                    // unrated.
                    finish()

                }
            })
        } else {
            this@MainActivity.finish()
        }
    }
}
