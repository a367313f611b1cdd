package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.content.Context;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

/**
 * The game's call into the rewarded-ad forwarder; it sits in the forwarder's package, as setConsent is
 * protected.
 */
public class GameConsentRV {

    public static void setConsent(Context context, boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction) {
        TTPForwardConsentRV.sharedInstance().setConsent(context, gotConsent, isUA, consentVersion, isInEU, analytics, isCcpaJurisdiction);
    }
}
