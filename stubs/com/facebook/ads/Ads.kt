// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here. It holds only
// the members that the app calls and never serves an ad: every load is answered on the main looper,
// as the SDK answers, with onError for no fill, so the app's own fallbacks run.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}

private fun noFill(ad: Ad, listener: () -> AdListener?) {
    Handler(Looper.getMainLooper()).post { listener()?.onError(ad, AdError(1001, "No fill")) }
}

enum class AdSize { BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250 }

/** Empty, so it takes no room in its container. */
class AdView(context: Context, placementId: String, adSize: AdSize) : FrameLayout(context), Ad {
    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd() = noFill(this) { listener }

    fun destroy() {
        listener = null
    }
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    val isAdLoaded = false

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd() = noFill(this) { listener }

    /** Nothing is ever loaded, so nothing is shown. */
    fun show() = false

    fun destroy() {
        listener = null
    }
}
