// Stand-in for the Google Mobile Ads (AdMob) SDK, an ad service that can't be had here. It holds only
// the members that the app calls and never serves an ad: every load is answered on the main looper,
// as the SDK answers, with onAdFailedToLoad for no fill, so the app's own fallbacks run.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

private const val ERROR_CODE_NO_FILL = 3

private fun noFill(listener: () -> AdListener?) {
    Handler(Looper.getMainLooper()).post { listener()?.onAdFailedToLoad(ERROR_CODE_NO_FILL) }
}

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdClosed() {
    }

    open fun onAdFailedToLoad(errorCode: Int) {
    }

    open fun onAdLoaded() {
    }
}

/** Inflated from a layout; empty, so it takes no room. */
class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(adRequest: AdRequest) = noFill { adListener }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false

    fun loadAd(adRequest: AdRequest) = noFill { adListener }

    /** Nothing is ever loaded, so nothing is shown. */
    fun show() {
    }
}
