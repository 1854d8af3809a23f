/*
 * Tests the home screen's buttons and back handling on one Main_Start per test, since JUnit makes
 * a new test instance for each method. click taps a view and pops the intent it started, or null
 * when none was started. setNetwork swaps the active network that the connectivity shadow reports.
 * The tests cover Listen with and without a network, the share chooser, the store links and their
 * web fallback, and the exit dialog with its ad view.
 */
package com.zalretra.farman.kaskar

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class Main_StartTest {

    private val home = Robolectric.buildActivity(Main_Start::class.java).setup().get()

    /**
     * nextStartedActivity pops from a queue, so each click's intent has to be read before the next
     * one or the queue gets out of step.
     */
    private fun click(id: Int): Intent? {
        home.findViewById<View>(id).performClick()
        return shadowOf(home).nextStartedActivity
    }

    private fun setNetwork(info: NetworkInfo?) {
        shadowOf(home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(info)
    }

    /**
     * Checks only the two ends of the More Apps search URI. The publisher part must end with the
     * more_apps_link string.
     */
    private fun assertMoreApps(intent: Intent) {
        assertTrue(intent.dataString!!.startsWith("market://search?q=pub:"))
        assertTrue(intent.dataString!!.endsWith(home.getString(R.string.more_apps_link)))
    }

    @Test
    fun listenOpensTheOnlineListOnlyWithANetwork() {
        assertEquals(MainActivity::class.java.name, click(R.id.BtnListen)!!.component!!.className)

        // A network that is still connecting must count as unavailable, not merely as present.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING))
        assertFalse(Constant.isNetworkAvailable(home))

        setNetwork(null)
        // With no network, Listen starts nothing and raises the Network Error alert instead.
        assertNull(click(R.id.BtnListen))
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Network Error", shadowOf(alert).title)
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // AlertDialog delivers button clicks through a handler message, so the looper must run
        // before the neutral button's finish can be seen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isFinishing)
    }

    @Test
    fun shareOffersTheStoreLinkThroughAChooser() {
        val chooser = click(R.id.BtnShare)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Poetry Audio Link", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The share text rides inside the chooser as an ACTION_SEND intent under EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("Poetry Audio"))
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.zalretra.farman.kaskar"))
    }

    @Test
    fun rateAndMoreOpenTheStore() {
        assertEquals("market://details?id=com.zalretra.farman.kaskar", click(R.id.BtnRate)!!.dataString)
        assertMoreApps(click(R.id.BtnMore)!!)
    }

    @Test
    fun rateFallsBackToTheWebStoreWithoutAStoreApp() {
        shadowOf(home.application).checkActivities(true)
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalretra.farman.kaskar"))
        shadowOf(home.packageManager).addResolveInfoForIntent(page, ResolveInfo().apply {
            // Any package and class name will do, as long as the page intent resolves.
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        assertEquals(page.dataString, click(R.id.BtnRate)!!.dataString)
    }

    @Test
    fun backAsksBeforeLeaving() {
        home.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog()
        // Idle so the no-fill answers that the ad loads post to the main looper are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // The exit banner fails too, so the dialog's AdMob view is tried and hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.adViewdialog).visibility)
        // Once the dialog is built, home's mAdView must be the dialog's own ad view, not the one
        // on the home layout.
        assertTrue(home.mAdView === dialog.findViewById<View>(R.id.adViewdialog))
        dialog.cancel()
        assertFalse(home.isFinishing)

        home.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        // Yes dismisses the dialog, opens More Apps and keeps home open. No, below, finishes it.
        dialog.findViewById<View>(R.id.btnDialogYes).performClick()
        assertFalse(dialog.isShowing)
        assertMoreApps(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)

        home.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogNo).performClick()
        assertTrue(home.isFinishing)
    }
}
