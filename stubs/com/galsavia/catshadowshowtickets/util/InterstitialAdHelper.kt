/*
 * Stand-in for the ad network's interstitial ads, which are not rebuilt here: it shows nothing and
 * only keeps the slot it was last asked for.
 */
package com.galsavia.catshadowshowtickets.util

import android.app.Activity

object InterstitialAdHelper {
    var lastSlot: String? = null

    fun show(activity: Activity, slot: String) {
        lastSlot = slot
    }
}
