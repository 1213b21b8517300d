// A stand-in for the Pangle mediation adapter (com.google.ads.mediation:pangle), for running here: no
// registry serves it. Only the consent call the app makes.
package com.google.ads.mediation.pangle

import android.util.Log

object PangleMediationAdapter {
    fun setGDPRConsent(gdpr: Int) {
        Log.d("PangleMediationAdapter", "GDPR consent $gdpr")
    }
}
