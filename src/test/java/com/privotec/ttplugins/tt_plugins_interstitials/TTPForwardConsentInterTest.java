/*
 * Runs the shared consent cases against the interstitial forwarder from its own package, where the
 * protected setConsent can be called. It expects eight GDPR events, including inmobi and ending
 * with admob, and five CCPA tags, among them UnityAds and AdColony, which the banner list leaves
 * out.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import com.privotec.ttplugins.ConsentForwarderCases;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import java.util.List;

public class TTPForwardConsentInterTest extends ConsentForwarderCases {

    public TTPForwardConsentInterTest() {
        super(TTPForwardConsentInter.class,
                List.of("applovin", "ironsource", "vungle", "unityads", "mopub", "adcolony", "inmobi", "admob"),
                List.of("Facebook", "AdColony", "IronSource", "Vungle", "UnityAds"));
    }

    @Override
    protected void setConsent(boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction) {
        TTPForwardConsentInter.sharedInstance().setConsent(context, gotConsent, isUA, consentVersion, isInEU, analytics, isCcpaJurisdiction);
    }

    @Override
    protected void trySetConsentMintegral(Analytics analytics) {
        TTPForwardConsentInter.sharedInstance().trySetConsentMintegral(context, analytics);
    }
}
