/*
 * Holds the app's fixed audio catalogue and a connectivity check. fragmentOneData is a computed
 * property: every read allocates a new ArrayList of ten AudioDetails entries, each with a display
 * title, a remote mp3 URL and the shared R.drawable.icon as its image id. Callers should keep one
 * reference rather than reading it repeatedly, because separate reads return distinct list
 * objects. isNetworkAvailable asks the system ConnectivityManager for the currently active
 * network.
 */
package com.zalretra.farman.kaskar

import android.content.Context
import android.net.ConnectivityManager

object Constant {

    val fragmentOneData: List<AudioDetails>
        get() {
            // The order of the adds is both the grid order and the index that AudioFragment uses
            // on click, so reordering them changes which URL a cell plays.
            val list = ArrayList<AudioDetails>()
            // URLs are stored already percent-encoded, for example a space as %20 and '@' as %40
            // in the part26 entry, because they go to the player intent unchanged. The titles keep
            // their raw characters.
            list.add(AudioDetails("Farman Funny Poetry Zalime nu wor", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Farman%20Funny%20Poetry%20Zalime%20nu%20wor.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("Farman Kaskar Enterview With Yousaf Jan _ Farman Kaskar Shayeri 2019", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Farman%20Kaskar%20Enterview%20With%20Yousaf%20Jan%20_%20Farman%20Kaskar%20Shayeri%202019.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("Farman Kaskar New Funny Poetry !! Kaskar Shayari", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Farman%20Kaskar%20New%20Funny%20Poetry%20!!%20Kaskar%20Shayari.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("Farman kaskar new funny poetry __ farman kaskar new video sawabi __ farman kaska", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Farman%20kaskar%20new%20funny%20poetry%20__%20farman%20kaskar%20new%20video%20sawabi%20__%20farman%20kaska.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("farman kaskar New part Best poetry", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/farman%20kaskar%20New%20part%20Best%20poetry.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("Farman kaskar new pashto funny poetry", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Farman%20kaskar%20new%20pashto%20funny%20poetry.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("Farman kaskar new poetry @part26", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Farman%20kaskar%20new%20poetry%20%40part26.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("Zalim Shayer_ Farman Kaskar_ Farman Poetry_ Farman Funny", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Zalim%20Shayer_%20Farman%20Kaskar_%20Farman%20Poetry_%20Farman%20Funny.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            list.add(AudioDetails("Zalime owr de rabandi bal na ho na ko farman", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/Zalime%20owr%20de%20rabandi%20bal%20na%20ho%20na%20ko%20farman.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            // This title is in Arabic script, and its URL path holds the percent-encoded UTF-8
            // bytes of the file name.
            list.add(AudioDetails("فرمان کسکر ترکئ", "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/%D9%81%D8%B1%D9%85%D8%A7%D9%86%20%DA%A9%D8%B3%DA%A9%D8%B1%20%D8%AA%D8%B1%DA%A9%D8%A6.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER", R.drawable.icon))
            return list
        }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // This returns false both when there is no active network (activeNetworkInfo is null) and
        // when a network exists but is not yet connected.
        return networkInfo != null && networkInfo.isConnected
    }

}
