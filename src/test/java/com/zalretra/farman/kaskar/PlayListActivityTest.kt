/*
 * Tests the Saved button on the home screen. Once storage permission is granted it opens
 * PlayListActivity, which lists only the .mp3 names in the public Download folder in name order,
 * and a tap sends that file's path to AudioPlayer. Before permission is granted, home requests it
 * and reacts to the answer with a toast and, on a grant, the list.
 */
package com.zalretra.farman.kaskar

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.ListView
import com.zalretra.farman.kaskar.OfflineDownloadPlayer.PlayListActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayListActivityTest {

    private val home = Robolectric.buildActivity(Main_Start::class.java).setup().get()

    @Test
    fun savedListsTheDownloadedMp3sAndPlaysTheTappedOne() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        downloads.mkdirs()
        // Written in the order b, notes, a, so the list must both drop the .txt file and sort
        // a.mp3 ahead of b.mp3. Empty contents are enough, since only names and paths are read.
        for (name in listOf("b.mp3", "notes.txt", "a.mp3")) File(downloads, name).writeText("")
        // Granted before the click, so Saved goes straight to the list instead of asking.
        shadowOf(home.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        home.findViewById<View>(R.id.BtnSaved).performClick()
        val list = Robolectric.buildActivity(PlayListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val view = list.findViewById<ListView>(R.id.list)
        // The items are bare file names, not paths.
        assertEquals(listOf("a.mp3", "b.mp3"), (0 until view.adapter.count).map { view.adapter.getItem(it) })

        // Position 1 is b.mp3 after sorting, so its absolute path is the expected extra.
        shadowOf(view).performItemClick(1)
        val player = shadowOf(list).nextStartedActivity
        assertEquals(AudioPlayer::class.java.name, player.component!!.className)
        assertEquals(File(downloads, "b.mp3").absolutePath, player.getStringExtra("temp"))
    }

    @Test
    fun savedAsksForStorageFirst() {
        home.findViewById<View>(R.id.BtnSaved).performClick()
        val request = shadowOf(home).lastRequestedPermission
        // Request code 1 is handed back unchanged to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        // Robolectric records the permission request as a started activity with this action.
        // Popping it here keeps the later nextStartedActivity checks clean.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).nextStartedActivity.action)

        // The answers are fed in by hand. A denial toasts and starts nothing, and a grant toasts
        // and opens the list.
        home.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)

        home.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast())
        assertEquals(PlayListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
