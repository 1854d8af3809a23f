package com.zalretra.farman.kaskar.utils

import android.app.Dialog
import android.content.Context

object Globals {

    /** The rate prompt that MainActivity shows last; null until it first shows one. */
    var rateDialog: Dialog? = null

    /** Kept in the app's preferences, so the prompt stays away once rated, across restarts. */
    fun isRated(context: Context): Boolean {
        return context.getSharedPreferences("Globals", Context.MODE_PRIVATE).getBoolean("rated", false)
    }

    fun setRated(context: Context, rated: Boolean) {
        context.getSharedPreferences("Globals", Context.MODE_PRIVATE).edit().putBoolean("rated", rated).apply()
    }
}
