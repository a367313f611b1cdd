package com.privotec.ttplugins.tt_plugins_interstitials;

import android.content.Context;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

/**
 * The game's call into the interstitial forwarder; it sits in the forwarder's package, as setConsent is
 * protected.
 */
public class GameConsentInter {

    public static void setConsent(Context context, boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction) {
        TTPForwardConsentInter.sharedInstance().setConsent(context, gotConsent, isUA, consentVersion, isInEU, analytics, isCcpaJurisdiction);
    }
}
