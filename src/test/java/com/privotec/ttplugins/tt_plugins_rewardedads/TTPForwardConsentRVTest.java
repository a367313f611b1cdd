/*
 * Runs the shared consent cases against the rewarded-ad forwarder from its own package, where
 * setConsent can be called. Its lists match the interstitial ones except that inmobi is absent, so
 * InMobi must log nothing and seven GDPR events are expected, with admob last.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import com.privotec.ttplugins.ConsentForwarderCases;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import java.util.List;

public class TTPForwardConsentRVTest extends ConsentForwarderCases {

    public TTPForwardConsentRVTest() {
        super(TTPForwardConsentRV.class,
                List.of("applovin", "ironsource", "vungle", "unityads", "mopub", "adcolony", "admob"),
                List.of("Facebook", "AdColony", "IronSource", "Vungle", "UnityAds"));
    }

    @Override
    protected void setConsent(boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction) {
        TTPForwardConsentRV.sharedInstance().setConsent(context, gotConsent, isUA, consentVersion, isInEU, analytics, isCcpaJurisdiction);
    }

    @Override
    protected void trySetConsentMintegral(Analytics analytics) {
        TTPForwardConsentRV.sharedInstance().trySetConsentMintegral(context, analytics);
    }
}
