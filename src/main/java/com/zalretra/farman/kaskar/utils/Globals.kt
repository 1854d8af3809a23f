package com.zalretra.farman.kaskar.utils

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences

object Globals {

    /** The rate prompt that MainActivity shows last; null until it first shows one. */
    var rateDialog: Dialog? = null

    /** Kept in the app's preferences, so the prompt stays away once rated, across restarts. */
    fun isRated(context: Context): Boolean {
        return preferences(context).getBoolean("rated", false)
    }

    fun setRated(context: Context, rated: Boolean) {
        preferences(context).edit().putBoolean("rated", rated).apply()
    }

    private fun preferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("Globals", Context.MODE_PRIVATE)
    }
}
