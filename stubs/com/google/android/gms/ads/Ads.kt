// Stand-in for Google Mobile Ads, which no reachable registry serves. It holds only the members
// the app calls and serves no ad: isLoaded stays false and no listener method is ever called.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, appId: String) {}
}

class AdRequest {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String = ""
    val isLoaded: Boolean = false

    fun loadAd(request: AdRequest) {}
    fun setAdListener(listener: AdListener) {}
    fun show() {}
}
