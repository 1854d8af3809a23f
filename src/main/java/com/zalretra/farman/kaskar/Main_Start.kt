/*
 * Runs the app's fullscreen home screen, whose five buttons open the online list, the saved-file
 * playlist, sharing, rating and the publisher's store page, each behind an interstitial ad. A
 * button first tries the Facebook interstitial; if it is shown, one of four flags records the
 * pending action and the Facebook dismiss listener runs it later. Otherwise a loaded AdMob
 * interstitial is shown and a listener class runs the action when it closes, or, with no ad ready,
 * the action runs at once while a new AdMob ad loads. Banners use the same fallback: a Facebook
 * banner goes in first and an AdMob view takes over on error, both on the screen and in the exit
 * dialog opened by Back.
 */
package com.zalretra.farman.kaskar

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import com.zalretra.farman.kaskar.OfflineDownloadPlayer.PlayListActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

/**
 * The activity itself is the click handler for all five buttons, and onClick dispatches on the
 * view id.
 */
class Main_Start : AppCompatActivity(), View.OnClickListener {


    /**
     * Holds the exit dialog built in exit(); FbBannerDialog and admobbannerdialog look up their
     * containers in it, so it must be set before they run.
     */
    internal var dialog: Dialog? = null

    /**
     * Holds the home banner at first, then FbBannerDialog reassigns it to the exit-dialog banner;
     * onDestroy destroys whichever view it holds last.
     */
    private var fbbanner: com.facebook.ads.AdView? = null
    internal var mInterstitialAd: InterstitialAd? = null
    /**
     * facebookads replaces this with a fresh instance in onCreate and in every onStop.
     */
    private var mInterstitialfbAd: com.facebook.ads.InterstitialAd? = null

    private val startAppAd = StartAppAd(this)
    /**
     * These four flags name the action waiting behind a shown Facebook interstitial; each button
     * handler sets exactly one of them true, and onInterstitialDismissed checks them in the order
     * offline, online, mainshare, mainrate.
     */
    internal var online: Boolean = false
    internal var offline: Boolean = false
    internal var mainshare: Boolean = false
    internal var mainrate: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires requestFeature before setContentView, so the window setup comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        StartAppSDK.init(this, getString(R.string.startacc), getString(R.string.startapp), false)
        setContentView(R.layout.main_start)


        StartAppAd.disableSplash()
        // AdMob is initialized before any AdMob request in this activity is built.
        MobileAds.initialize(this, getString(R.string.app_id))
        // FbBanner looks up R.id.layout_banner, so it can only run after setContentView.
        FbBanner()
        facebookads()


        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.adUnitId = getString(R.string.admob_home_interstitial_id)
        // The ad was just created and is not loaded yet, so this call only starts the first load.
        showInterstitial()
        // This default listener queues the next ad after each close; the button handlers later
        // replace it with their own.
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                mInterstitialAd!!.loadAd(AdRequest.Builder().build())
            }
        }

        findViewById<View>(R.id.BtnListen).setOnClickListener(this)
        findViewById<View>(R.id.BtnShare).setOnClickListener(this)
        findViewById<View>(R.id.BtnRate).setOnClickListener(this)
        findViewById<View>(R.id.BtnMore).setOnClickListener(this)
        findViewById<View>(R.id.BtnSaved).setOnClickListener(this)

    }


    /**
     * Either starts a load when no ad is ready, or shows the ready ad and at once requests the
     * next one so an ad can be cached for the next tap. Because the show branch leaves the ad
     * unloaded, callers read isLoaded before calling this.
     */
    fun showInterstitial() {

        if (mInterstitialAd == null || !mInterstitialAd!!.isLoaded) {
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd!!.loadAd(adRequest)
        } else {
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd!!.show()
            mInterstitialAd!!.loadAd(adRequest)

        }
    }

    /**
     * Builds a new Facebook interstitial and requests another AdMob ad, so fresh ads are pending
     * when the user comes back from the chooser, the store or another screen.
     */
    override fun onStop() {
        super.onStop()

        facebookads()
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd!!.loadAd(adRequest)

    }

    override fun onDestroy() {
        if (fbbanner != null) {
            fbbanner!!.destroy()

        }
        if (mInterstitialfbAd != null) {
            mInterstitialfbAd!!.destroy()
        }
        super.onDestroy()


    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.BtnMore -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.more_apps_link))))
                } catch (anfe: android.content.ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.more_apps_link))))
                }

            }

            R.id.BtnShare -> {
                shareapp()
            }
            R.id.BtnRate -> {
                rateapp()

            }

            R.id.BtnListen -> {

                onlineplay()

            }

            R.id.BtnSaved -> {


                offlineplay()

            }
        }
    }

    /**
     * Request code 1 is the one isPermissionGranted passes; an empty grantResults, which Android
     * returns when the request is interrupted, counts as denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                if (grantResults.size > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show()
                    // This finishes the offline path that isPermissionGranted put off by returning
                    // false.
                    openPlayList()



                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun openPlayList() {
        startActivity(Intent(this, PlayListActivity::class.java))
    }

    /**
     * Returns true only when write access to external storage is already held; otherwise it starts
     * the asynchronous request and returns false, leaving the playlist to
     * onRequestPermissionsResult.
     */
    fun isPermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted")
                return true
            } else {

                Log.v("TAG", "Permission is revoked")
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                return false
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted")
            return true
        }
    }

    /**
     * Three cases: with the Facebook ad loaded it is shown and online set, so dismissal calls
     * onlinego; with only AdMob loaded, that ad is shown and OnlineAfterInterstitial calls
     * onlinego on close; with neither loaded, showInterstitial just starts a load and onlinego
     * runs right away.
     */
    fun onlineplay() {

        if (mInterstitialfbAd == null || !mInterstitialfbAd!!.isAdLoaded) {
            // Read before showInterstitial, since that call shows the ad and starts a new load,
            // after which isLoaded no longer says an ad was shown.
            val loaded = mInterstitialAd != null && mInterstitialAd!!.isLoaded
            showInterstitial()
            if (loaded) {
                // This replaces the default listener set in onCreate, so from now on closing the
                // AdMob ad runs this action instead of loading the next ad.
                mInterstitialAd!!.adListener = OnlineAfterInterstitial()
            } else {

                onlinego()
            }
        } else {
            // The flags are set after show() because the dismiss callback that reads them only
            // comes once the user closes the ad.
            mInterstitialfbAd!!.show()
            mainshare = false
            mainrate = false
            offline = false
            online = true
        }


    }

    fun onlinego() {
        // With no network the online list can't play anything, so the Network Error dialog shows.
        if (Constant.isNetworkAvailable(this)) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            displayAlert()
        }
    }

    /**
     * Same three cases as onlineplay; the action, offlinego, may still stop at the permission
     * prompt.
     */
    fun offlineplay() {
        if (mInterstitialfbAd == null || !mInterstitialfbAd!!.isAdLoaded) {
            val loaded = mInterstitialAd != null && mInterstitialAd!!.isLoaded
            showInterstitial()
            if (loaded) {
                mInterstitialAd!!.adListener = OfflineAfterInterstitial()
            } else {

                offlinego()
            }
        } else {
            mInterstitialfbAd!!.show()
            mainshare = false
            mainrate = false
            offline = true
            online = false
        }
    }

    fun offlinego() {
        // With permission pending this does nothing now; onRequestPermissionsResult opens the
        // playlist once the user grants it.
        if (isPermissionGranted()) {
            openPlayList()
        }

    }

    /**
     * Same three cases as onlineplay, ending in shareappaction.
     */
    fun shareapp() {
        if (mInterstitialfbAd == null || !mInterstitialfbAd!!.isAdLoaded) {
            val loaded = mInterstitialAd != null && mInterstitialAd!!.isLoaded
            showInterstitial()
            if (loaded) {
                mInterstitialAd!!.adListener = ShareAfterInterstitial()
            } else {

                shareappaction()
            }
        } else {
            mInterstitialfbAd!!.show()
            mainshare = true
            mainrate = false
            offline = false
            online = false
        }
    }

    /**
     * Sends a plain-text chooser whose store link is built from packageName, so it points at
     * whichever package is installed.
     */
    fun shareappaction() {
        val subject = getString(R.string.app_name)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Free Install " + subject + " Complete Book from this link: \n" + "https://play.google.com/store/apps/details?id=" + packageName)
        startActivity(Intent.createChooser(shareIntent, "Share $subject Link"))

    }

    /**
     * Same three cases as onlineplay, ending in rateappaction.
     */
    fun rateapp() {

        if (mInterstitialfbAd == null || !mInterstitialfbAd!!.isAdLoaded) {
            val loaded = mInterstitialAd != null && mInterstitialAd!!.isLoaded
            showInterstitial()
            if (loaded) {
                mInterstitialAd!!.adListener = RateAfterInterstitial()
            } else {

                rateappaction()
            }
        } else {
            mInterstitialfbAd!!.show()
            mainshare = false
            mainrate = true
            offline = false
            online = false
        }

    }

    fun rateappaction() {
        val appPackageName = packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
        }
    }

    /**
     * super is not called, so Back never closes the activity directly; it shows a StartApp ad and
     * then the exit dialog, whose No button finishes the activity.
     */
    override fun onBackPressed() {
        startAppAd.showAd()
        exit()
    }

    /**
     * OK finishes the activity; since the dialog is cancelable, dismissing it another way leaves
     * the home screen open.
     */
    fun displayAlert() {
        AlertDialog.Builder(this)
                .setMessage("Please Check Your Internet Connection and Try Again")
                .setTitle("Network Error")
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        DialogInterface.OnClickListener { _, _ -> finish() }).show()
    }


    /**
     * These four listeners go on the AdMob interstitial after a ready ad is shown; each runs its
     * button's action when the ad closes and stays installed until another handler replaces it.
     */
    private inner class OnlineAfterInterstitial : AdListener() {
        override fun onAdClosed() {
            super.onAdClosed()
            onlinego()
        }
    }

    private inner class OfflineAfterInterstitial : AdListener() {
        override fun onAdClosed() {
            super.onAdClosed()
            offlinego()
        }
    }

    private inner class ShareAfterInterstitial : AdListener() {
        override fun onAdClosed() {
            super.onAdClosed()
            shareappaction()
        }
    }
    private inner class RateAfterInterstitial : AdListener() {
        override fun onAdClosed() {
            super.onAdClosed()
            rateappaction()
        }
    }




    /**
     * Shared by admobbanner and admobbannerdialog, which each reassign it; being lateinit, reading
     * it before either has run throws.
     */
    internal lateinit var mAdView: com.google.android.gms.ads.AdView
    /**
     * Runs only from FacebookBannerListener.onError; the AdMob view is shown once an ad loads and
     * removed from layout when loading fails.
     */
    fun admobbanner() {
        mAdView = findViewById(R.id.adView)
        // The listener captures this local, so it toggles this exact view even after mAdView is
        // reassigned to the dialog's view.
        val adView = mAdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {

                adView.visibility = android.view.View.VISIBLE

            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adView.visibility = android.view.View.GONE

            }
        }
    }


    /**
     * Only onError acts, moving the home screen to the AdMob banner; the other callbacks only log.
     */
    inner class FacebookBannerListener(val activity: Main_Start) :
            com.facebook.ads.AdListener {



        override fun onError(ad: Ad, adError: AdError) {
            Log.e("TAG", "BanneronError ")
            admobbanner()
        }

        override fun onAdLoaded(ad: Ad) {
            Log.e("TAG", "onAdLoaded ")

        }

        override fun onAdClicked(ad: Ad) {
            Log.e("TAG", "onAdClicked ")

        }

        override fun onLoggingImpression(ad: Ad) {
            Log.e("TAG", "onLoggingImpression ")
        }

    }

    /**
     * Places a 50dp Facebook banner in layout_banner; the listener is attached before loadAd so an
     * error from this load is caught.
     */
    private fun FbBanner() {

        fbbanner = com.facebook.ads.AdView(this, getString(R.string.fb_banner_home), AdSize.BANNER_HEIGHT_50)

        val adContainer = findViewById<LinearLayout>(R.id.layout_banner)

        adContainer.addView(fbbanner)

        fbbanner!!.setAdListener(FacebookBannerListener(this))

        fbbanner!!.loadAd()
    }

    /**
     * Creates a new Facebook interstitial on each call. Its empty onError leaves isAdLoaded false
     * after a failed load, so the button handlers take the AdMob path.
     */
    fun facebookads() {

        mInterstitialfbAd = com.facebook.ads.InterstitialAd(this, getString(R.string.fbplacementid))

        mInterstitialfbAd!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDismissed(ad: com.facebook.ads.Ad) {

                // If no flag is true, as when no button has shown a Facebook ad yet, dismissal
                // does nothing.
                when {
                    offline -> offlinego()
                    online -> onlinego()
                    mainshare -> shareappaction()
                    mainrate -> rateappaction()
                }


            }

            override fun onError(ad: com.facebook.ads.Ad, adError: AdError) {


            }

            override fun onAdLoaded(ad: com.facebook.ads.Ad) {

            }

            override fun onAdClicked(ad: com.facebook.ads.Ad) {
            }

            override fun onLoggingImpression(ad: com.facebook.ads.Ad) {

            }

            override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad) {
            }


        })
        mInterstitialfbAd!!.loadAd()
    }

    companion object{
        var position = 0
    }

    /**
     * Builds a new dialog on every Back press; requestFeature precedes setContentView as Android
     * requires, and the transparent window background lets the layout's own background show.
     */
    fun exit() {


        dialog = Dialog(this)
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialog_yesno)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        // FbBannerDialog looks up its container in dialog, so it must follow setContentView.
        FbBannerDialog()

        val btnyes = dialog!!.findViewById<Button>(R.id.btnDialogYes)
        btnyes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Yes only dismisses the dialog and opens the publisher search; the activity stays
                // open behind the store.
                dialog!!.dismiss()
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.more_apps_link))))
                } catch (anfe: android.content.ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.more_apps_link))))
                }

            }
        })

        val btnno = dialog!!.findViewById<Button>(R.id.btnDialogNo)
        btnno.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // No is the path in this dialog that closes the home screen.
                dialog!!.dismiss()
                finish()
            }
        })


        dialog!!.show()
    }


    /**
     * Places a 250dp Facebook rectangle in the dialog's own layout_banner and overwrites fbbanner
     * with it; on error the dialog falls back to AdMob.
     */
    private fun FbBannerDialog() {

        fbbanner = com.facebook.ads.AdView(this, getString(R.string.fb_banner_exit), AdSize.RECTANGLE_HEIGHT_250)


        val adDialogContainer = dialog!!.findViewById<LinearLayout>(R.id.layout_banner)
        adDialogContainer.addView(fbbanner)

        fbbanner!!.setAdListener(object : com.facebook.ads.AdListener {

            override fun onError(ad: com.facebook.ads.Ad, adError: com.facebook.ads.AdError) {
                admobbannerdialog()

            }

            override fun onAdLoaded(ad: com.facebook.ads.Ad) {

            }

            override fun onAdClicked(ad: com.facebook.ads.Ad) {
            }

            override fun onLoggingImpression(ad: com.facebook.ads.Ad) {

            }
        })

        fbbanner!!.loadAd()
    }

    /**
     * Works like admobbanner but on the dialog's adViewdialog, reassigning mAdView to that view.
     */
    fun admobbannerdialog() {
        mAdView = dialog!!.findViewById(R.id.adViewdialog)
        val adView = mAdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {

                adView.visibility = android.view.View.VISIBLE

            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adView.visibility = android.view.View.GONE

            }
        }
    }

}
