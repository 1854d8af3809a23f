/*
 * Exercises MainActivity as users reach it: a Listen tap on Main_Start, then the intent that tap
 * started is built. The tests check the three-column grid of Constant.fragmentOneData, the player
 * intent a tapped cell starts, and the rate prompt that back shows until the user rates. The rated
 * flag lives in preferences and the dialog in Globals, and both outlive a single activity. So the
 * back test clears the dialog first and expects a second activity to prompt again after a plain
 * exit.
 */
package com.zalretra.farman.kaskar

import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalretra.farman.kaskar.utils.Globals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** MainActivity as Listen on the home screen opens it. */
    private fun openOnlineList(): MainActivity {
        val home = Robolectric.buildActivity(Main_Start::class.java).setup().get()
        home.findViewById<View>(R.id.BtnListen).performClick()
        // nextStartedActivity pops the intent that Listen fired, so this needs the network that
        // Robolectric reports as connected by default.
        val list = Robolectric.buildActivity(MainActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun gridShowsTheAudioAndTappingOnePlaysIt() {
        val activity = openOnlineList()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val data = Constant.fragmentOneData
        // Expects all ten entries to be bound, so index 4 below exists.
        assertEquals(10, grid.adapter!!.itemCount)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        val item = grid.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals(data[4].name, item.findViewById<TextView>(R.id.textview).text.toString())
        // Row two, column two.
        assertEquals(grid.getChildAt(1).left, item.left)
        assertEquals(grid.getChildAt(3).top, item.top)

        item.performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(AudioPlayer::class.java.name, player.component!!.className)
        // The fragment indexes its kept list with the clicked position, so the extra must equal
        // the URL at index 4 of the constant data.
        assertEquals(data[4].url, player.getStringExtra("temp"))
    }

    @Test
    fun backAsksForARatingUntilRated() {
        // Globals lives for the whole process, so a dialog left by another activity or test is
        // cleared first.
        Globals.rateDialog = null
        val first = openOnlineList()
        first.onBackPressed()
        val cancelled = ShadowDialog.getLatestDialog()
        // Cancelling leaves the activity open, and the next back builds a new dialog rather than
        // reshowing this one.
        cancelled.cancel()
        assertFalse(first.isFinishing)
        first.onBackPressed()
        val exited = ShadowDialog.getLatestDialog()
        assertNotSame(cancelled, exited)
        exited.findViewById<View>(R.id.exit_button).performClick()
        assertFalse(exited.isShowing)
        assertTrue(first.isFinishing)
        // Exiting does not count as rating, so the next MainActivity prompts again.
        assertFalse(Globals.isRated(first))

        val second = openOnlineList()
        second.onBackPressed()
        val rated = ShadowDialog.getLatestDialog()
        rated.findViewById<View>(R.id.rate_button).performClick()
        assertFalse(rated.isShowing)
        assertTrue(Globals.isRated(second))
        // Rate stores the flag, opens the store page and keeps the activity open. After that, back
        // finishes with no prompt.
        assertEquals("market://details?id=com.zalretra.farman.kaskar", shadowOf(second).nextStartedActivity.dataString)
        assertFalse(second.isFinishing)
        second.onBackPressed()
        assertTrue(second.isFinishing)
    }
}
