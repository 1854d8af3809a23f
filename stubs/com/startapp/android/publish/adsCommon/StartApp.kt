// Stand-in for the StartApp SDK, an ad service that can't be had here: it holds only the members that
// the app calls, starts nothing and never shows an ad.
package com.startapp.android.publish.adsCommon

import android.content.Context

object StartAppSDK {
    fun init(context: Context, accountId: String, appId: String, returnAdsEnabled: Boolean) {
    }
}

class StartAppAd(context: Context) {
    /** No ad is ever loaded, so none is shown. */
    fun showAd() = false

    companion object {
        fun disableSplash() {
        }
    }
}
